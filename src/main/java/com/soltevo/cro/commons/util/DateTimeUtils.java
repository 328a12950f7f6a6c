package com.soltevo.cro.commons.util;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class DateTimeUtils {

	/**
	 * Returns  current UTC date time in Date format 
	 * 
	 * @return the current instant as a Date
	 */
	public Date getUtcNow() {
		// A Date holds only an instant, so the UTC zone does not change the value.
		return Date.from(ZonedDateTime.now(ZoneOffset.UTC).toInstant());
	}
}
