/*
 * Converts a size given in any of six named units to terabytes, using a factor of 1024 per unit
 * step and truncating the result to four decimals.
 */
package com.soltevo.cro.commons.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UnitConverter {

	UnitConverter() {
	}

	public static Double convertSizeInTB(Double size, String unit) {
		Double sizeInTB = size;
		// A unit that matches none of the names falls through and returns the size unchanged, as
		// if it were TB. A null unit throws NullPointerException here.
		if (unit.equals(Constants.STR_PB)) {
			sizeInTB = size * Constants.KB_IN_BYTES_DOUBLE;
		} else if (unit.equals(Constants.STR_TB)) {
			sizeInTB = size;
		} else if (unit.equals(Constants.STR_GB)) {
			sizeInTB = size / Constants.KB_IN_BYTES_DOUBLE;
		} else if (unit.equals(Constants.STR_MB)) {
			sizeInTB = size / (Constants.KB_IN_BYTES_DOUBLE * Constants.KB_IN_BYTES_DOUBLE);
		} else if (unit.equals(Constants.STR_KB)) {
			sizeInTB = size / Math.pow(Constants.KB_IN_BYTES_DOUBLE, 3);
		} else if (unit.equals(Constants.STR_BYTE)) {
			sizeInTB = size / Math.pow(Constants.KB_IN_BYTES_DOUBLE, 4);
		}

		// RoundingMode.DOWN truncates toward zero. For example, 1 GB is 1/1024 = 0.0009765625 TB,
		// which is returned as 0.0009.
		return BigDecimal.valueOf(sizeInTB).setScale(Constants.PRECISION, RoundingMode.DOWN).doubleValue();
	}
}
