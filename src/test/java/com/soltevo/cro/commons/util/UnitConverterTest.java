/*
 * Checks conversion of sizes in named units to terabytes, with 1024 between units and results cut
 * to four decimal places.
 */
package com.soltevo.cro.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UnitConverterTest {

	@Test
	void convertsEachUnitToTerabytesCutToFourPlaces() {
		assertEquals(2048.0, UnitConverter.convertSizeInTB(2.0, "PB"));
		assertEquals(2.5, UnitConverter.convertSizeInTB(2.5, "TB"));
		assertEquals(0.5, UnitConverter.convertSizeInTB(512.0, "GB"));
		// 1 GB is 1/1024 TB, about 0.000977, which is cut, not rounded, to 0.0009.
		assertEquals(0.0009, UnitConverter.convertSizeInTB(1.0, "GB"));
		assertEquals(2.0, UnitConverter.convertSizeInTB(2.0 * 1024 * 1024, "MB"));
		// 1024³ KB is one TB; BYTE below needs 1024⁴.
		assertEquals(1.0, UnitConverter.convertSizeInTB(Math.pow(1024, 3), "KB"));
		assertEquals(1.0, UnitConverter.convertSizeInTB(Math.pow(1024, 4), "BYTE"));
		assertEquals(7.0, UnitConverter.convertSizeInTB(7.0, "EB"));
	}
}
