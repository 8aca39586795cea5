/*
 * Holds two parallel tables of per-sign values, both indexed by ConsDataRepo.getIndexAtValue, that
 * give each sign its text color and its header or item drawable.
 */
package com.solnevik.wnl.constellation;

import com.solnevik.wnl.R;

public class ConsColors {
    /**
     * Packed ARGB color ints, one per sign. Entry i pairs with iconResIds[i], so both arrays must
     * keep the same length and order.
     */
    public static int[] textColors = {
            -791574,
            -140947,
            -3084643,
            -24737,
            -1279111,
            -3947533,
            -1655138,
            -6253569,
            -8874497,
            -2577921,
            -6636545,
            -6042881,
    };
    /**
     * Drawable ids that are passed to setImageResource for the activity header image and for the
     * dialog item icon.
     */
    public static int[] iconResIds = {
            R.drawable.cbp_bg,
            R.drawable.bg_shuipin,
            R.drawable.bg_tw,
            R.drawable.bg_chd,
            R.drawable.bg_tw,
            R.drawable.bg_cax_bg,
            R.drawable.sj_bg,
            R.drawable.bg_salepi,
            R.drawable.bg_sky,
            R.drawable.bg_green,
            R.drawable.bg_night,
            R.drawable.bg_hj,
    };
}
