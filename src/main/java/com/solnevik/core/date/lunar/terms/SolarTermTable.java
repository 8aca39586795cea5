package com.solnevik.core.date.lunar.terms;

/**
 * The days of the 24 solar terms, worked out when the class loads: a term is the moment the sun's
 * apparent longitude reaches a multiple of 15 degrees (小寒 at 285 degrees, then 15 more for each
 * term up to 冬至 at 270), and its day is the date of that moment in China time (UTC+8).
 * The sun's longitude comes from a truncated VSOP87 series for the Earth, with nutation and
 * aberration; dynamical time is turned into universal time with the usual delta-T polynomials.
 */
public final class SolarTermTable {

    public static final int FIRST_YEAR = 1900;
    public static final int LAST_YEAR = 2100;

    /**
     * 24 entries a year from FIRST_YEAR: entry (year - 1900) * 24 + i is the zero-based day of the
     * year of term i, where term 0 is 小寒 and term 23 is 冬至 (all 24 fall in the same year).
     */
    public static final int[] dayOffsets = new int[(LAST_YEAR - FIRST_YEAR + 1) * 24];

    // VSOP87D, Earth, heliocentric longitude: {amplitude (1e-8 rad), phase, frequency} per term.
    private static final double[][] L0 = {{175347046, 0, 0}, {3341656, 4.6692568, 6283.07585},
            {34894, 4.6261, 12566.1517}, {3497, 2.7441, 5753.3849}, {3418, 2.8289, 3.5231},
            {3136, 3.6277, 77713.7715}, {2676, 4.4181, 7860.4194}, {2343, 6.1352, 3930.2097},
            {1324, 0.7425, 11506.7698}, {1273, 2.0371, 529.691}, {1199, 1.1096, 1577.3435},
            {990, 5.233, 5884.927}, {902, 2.045, 26.298}, {857, 3.508, 398.149}, {780, 1.179, 5223.694},
            {753, 2.533, 5507.553}, {505, 4.583, 18849.228}, {492, 4.205, 775.523}, {357, 2.92, 0.067},
            {317, 5.849, 11790.629}, {284, 1.899, 796.298}, {271, 0.315, 10977.079}, {243, 0.345, 5486.778},
            {206, 4.806, 2544.314}, {205, 1.869, 5573.143}, {202, 2.458, 6069.777}, {156, 0.833, 213.299},
            {132, 3.411, 2942.463}, {126, 1.083, 20.775}, {115, 0.645, 0.98}, {103, 0.636, 4694.003},
            {102, 0.976, 15720.839}, {102, 4.267, 7.114}, {99, 6.21, 2146.17}, {98, 0.68, 155.42},
            {86, 5.98, 161000.69}, {85, 1.3, 6275.96}, {85, 3.67, 71430.7}, {80, 1.81, 17260.15},
            {79, 3.04, 12036.46}, {75, 1.76, 5088.63}, {74, 3.5, 3154.69}, {74, 4.68, 801.82},
            {70, 0.83, 9437.76}, {62, 3.98, 8827.39}, {61, 1.82, 7084.9}, {57, 2.78, 6286.6},
            {56, 4.39, 14143.5}, {56, 3.47, 6279.55}, {52, 0.19, 12139.55}, {52, 1.33, 1748.02},
            {51, 0.28, 5856.48}, {49, 0.49, 1194.45}, {41, 5.37, 8429.24}, {41, 2.4, 19651.05},
            {39, 6.17, 10447.39}, {37, 6.04, 10213.29}, {37, 2.57, 1059.38}, {36, 1.71, 2352.87},
            {36, 1.78, 6812.77}, {33, 0.59, 17789.85}, {30, 0.44, 83996.85}, {30, 2.74, 1349.87},
            {25, 3.16, 4690.48}};
    private static final double[][] L1 = {{628331966747.0, 0, 0}, {206059, 2.678235, 6283.07585},
            {4303, 2.6351, 12566.1517}, {425, 1.59, 3.523}, {119, 5.796, 26.298}, {109, 2.966, 1577.344},
            {93, 2.59, 18849.23}, {72, 1.14, 529.69}, {68, 1.87, 398.15}, {67, 4.41, 5507.55},
            {59, 2.89, 5223.69}, {56, 2.17, 155.42}, {45, 0.4, 796.3}, {36, 0.47, 775.52}, {29, 2.65, 7.11},
            {21, 5.34, 0.98}, {19, 1.85, 5486.78}, {19, 4.97, 213.3}, {17, 2.99, 6275.96},
            {16, 0.03, 2544.31}, {16, 1.43, 2146.17}, {15, 1.21, 10977.08}, {12, 2.83, 1748.02},
            {12, 3.26, 5088.63}, {12, 5.27, 1194.45}, {12, 2.08, 4694.0}, {11, 0.77, 553.57},
            {10, 1.3, 6286.6}, {10, 4.24, 1349.87}, {9, 2.7, 242.73}, {9, 5.64, 951.72}, {8, 5.3, 2352.87},
            {6, 2.65, 9437.76}, {6, 4.67, 4690.48}};
    private static final double[][] L2 = {{52919, 0, 0}, {8720, 1.0721, 6283.0758}, {309, 0.867, 12566.152},
            {27, 0.05, 3.52}, {16, 5.19, 26.3}, {16, 3.68, 155.42}, {10, 0.76, 18849.23}, {9, 2.06, 77713.77},
            {7, 0.83, 775.52}, {5, 4.66, 1577.34}, {4, 1.03, 7.11}, {4, 3.44, 5573.14}, {3, 5.14, 796.3},
            {3, 6.05, 5507.55}, {3, 1.19, 242.73}, {3, 6.12, 529.69}, {3, 0.31, 398.15}, {3, 2.28, 553.57},
            {2, 4.38, 5223.69}, {2, 3.75, 0.98}};
    private static final double[][] L3 = {{289, 5.844, 6283.076}, {35, 0, 0}, {17, 5.49, 12566.15},
            {3, 5.2, 155.42}, {1, 4.72, 3.52}, {1, 5.3, 18849.23}, {1, 5.97, 242.73}};
    private static final double[][] L4 = {{114, 3.142, 0}, {8, 4.13, 6283.08}, {1, 3.84, 12566.15}};
    private static final double[][] L5 = {{1, 3.14, 0}};
    private static final double[][][] SERIES = {L0, L1, L2, L3, L4, L5};

    static {
        for (int year = FIRST_YEAR; year <= LAST_YEAR; year++) {
            double jan1 = julianDay(year, 1, 1);
            for (int i = 0; i < 24; i++) {
                double jd = termMoment(year, i) + 8 / 24.0;
                // Julian days start at noon, so +0.5 makes the whole part count local days.
                dayOffsets[(year - FIRST_YEAR) * 24 + i] = (int) (Math.floor(jd + 0.5) - Math.floor(jan1 + 0.5));
            }
        }
    }

    private SolarTermTable() {
    }

    /** Universal time (as a Julian day) when the sun reaches term i of the year. */
    static double termMoment(int year, int i) {
        double target = (285 + 15 * i) % 360;
        double jde = julianDay(year, 1, 1) + 5 + i * 15.22;
        for (int n = 0; n < 20; n++) {
            double diff = target - apparentSunLongitude(jde);
            diff -= 360 * Math.floor((diff + 180) / 360);
            jde += diff * 365.2422 / 360;
            if (Math.abs(diff) < 1e-7) {
                break;
            }
        }
        return jde - deltaT(year) / 86400;
    }

    /** Apparent geocentric longitude of the sun in degrees at Julian ephemeris day jde. */
    static double apparentSunLongitude(double jde) {
        double t = (jde - 2451545) / 365250;
        double l = 0;
        double power = 1;
        for (double[][] series : SERIES) {
            double sum = 0;
            for (double[] term : series) {
                sum += term[0] * Math.cos(term[1] + term[2] * t);
            }
            l += sum * power;
            power *= t;
        }
        double lon = Math.toDegrees(l / 1e8) + 180;
        double c = t * 10;
        double omega = Math.toRadians(125.04452 - 1934.136261 * c);
        double sunMean = Math.toRadians(280.4665 + 36000.7698 * c);
        double moonMean = Math.toRadians(218.3165 + 481267.8813 * c);
        double nutation = -17.20 * Math.sin(omega) - 1.32 * Math.sin(2 * sunMean)
                - 0.23 * Math.sin(2 * moonMean) + 0.21 * Math.sin(2 * omega);
        // FK5 frame correction, nutation in longitude and aberration, in arc seconds.
        lon += (-0.09033 + nutation - 20.4898) / 3600;
        return lon - 360 * Math.floor(lon / 360);
    }

    /** Seconds that dynamical time runs ahead of universal time (Espenak and Meeus fits). */
    static double deltaT(int y) {
        double t;
        if (y < 1920) {
            t = y - 1900;
            return -2.79 + 1.494119 * t - 0.0598939 * t * t + 0.0061966 * t * t * t - 0.000197 * t * t * t * t;
        } else if (y < 1941) {
            t = y - 1920;
            return 21.20 + 0.84493 * t - 0.0761 * t * t + 0.0020936 * t * t * t;
        } else if (y < 1961) {
            t = y - 1950;
            return 29.07 + 0.407 * t - t * t / 233 + t * t * t / 2547;
        } else if (y < 1986) {
            t = y - 1975;
            return 45.45 + 1.067 * t - t * t / 260 - t * t * t / 718;
        } else if (y < 2005) {
            t = y - 2000;
            return 63.86 + 0.3345 * t - 0.060374 * t * t + 0.0017275 * t * t * t
                    + 0.000651814 * t * t * t * t + 0.00002373599 * t * t * t * t * t;
        } else if (y < 2050) {
            t = y - 2000;
            return 62.92 + 0.32217 * t + 0.005589 * t * t;
        }
        t = (y - 1820) / 100.0;
        return -20 + 32 * t * t - 0.5628 * (2150 - y);
    }

    /** Julian day at 0h of a Gregorian date. */
    static double julianDay(int y, int m, int d) {
        if (m <= 2) {
            y--;
            m += 12;
        }
        int a = y / 100;
        int b = 2 - a + a / 4;
        return Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + d + b - 1524.5;
    }
}
