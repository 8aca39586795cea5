/*
 * Checks ConsDataRepo.getConsName at the edges of its ranges: the first day of Aries and the day
 * before it, and the Capricorn range, which runs from 22 December into January of the next year.
 */
package com.solnevik.common.almanac;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class ConsDataRepoTest {

    @Test
    public void signOfADayFollowsTheRangesAcrossTheNewYear() {
        assertEquals("白羊座", ConsDataRepo.getConsName(new GregorianCalendar(1990, Calendar.MARCH, 21)));
        assertEquals("双鱼座", ConsDataRepo.getConsName(new GregorianCalendar(1990, Calendar.MARCH, 20)));
        assertEquals("摩羯座", ConsDataRepo.getConsName(new GregorianCalendar(1990, Calendar.DECEMBER, 22)));
        // A January date must still fall in the range that began the previous December.
        assertEquals("摩羯座", ConsDataRepo.getConsName(new GregorianCalendar(1991, Calendar.JANUARY, 19)));
        assertEquals("水瓶座", ConsDataRepo.getConsName(new GregorianCalendar(1991, Calendar.JANUARY, 20)));
    }
}
