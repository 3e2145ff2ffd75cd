/*
 * Maps a pair of integer codes to a drawable resource id through two nested switches. The outer
 * switch picks a group by type, and only 2 and 3 have entries; the inner switch picks the icon by
 * buttonType within that group. Any pair without an entry yields 0. The same buttonType can
 * therefore give an icon under one type and 0 under the other, e.g. (2, 41) gives 0 while (3, 41)
 * gives ic_qyxx.
 */
package app.util;

import com.talneno.cy.R;

public class IconResolver {

    /**
     * Pure lookup with no state or side effects; each call walks at most two switch statements.
     */
    public static int getIconResId(int type, int buttonType) {
        // Stays 0 for every unmatched pair. Android never assigns 0 to a generated resource id, so
        // callers can treat 0 as no icon.
        int iconResId = 0;
        // Any type other than 2 or 3, including negative values, reaches default and keeps 0.
        switch (type) {
            case 2:
                // Type 2 codes are 11-19, 21-29, 31-34, 110 and 210-212, so 20 and 30 return 0.
                // The inner switch has no default, so an unknown buttonType leaves 0 before the
                // outer break.
                switch (buttonType) {
                    case 11:
                        iconResId = R.drawable.ic_sc;
                        break;
                    case 12:
                        iconResId = R.drawable.ic_gh;
                        break;
                    case 13:
                        iconResId = R.drawable.ic_fx;
                        break;
                    case 14:
                        iconResId = R.drawable.ic_yfl;
                        break;
                    case 15:
                        iconResId = R.drawable.ic_cpba;
                        break;
                    case 16:
                        iconResId = R.drawable.ic_sp;
                        break;
                    case 17:
                        iconResId = R.drawable.ic_xdqy;
                        break;
                    case 18:
                        iconResId = R.drawable.ic_hsqy;
                        break;
                    case 19:
                        iconResId = R.drawable.ic_spyl;
                        break;
                    case 21:
                        iconResId = R.drawable.ic_yljh;
                        break;
                    case 22:
                        iconResId = R.drawable.ic_ylsy;
                        break;
                    case 23:
                        iconResId = R.drawable.ic_cpsc;
                        break;
                    case 24:
                        iconResId = R.drawable.ic_cpxh;
                        break;
                    case 25:
                        iconResId = R.drawable.ic_sym;
                        break;
                    // 26 falls through to 34's body, so both codes give ic_thgl; this is the only
                    // pair of codes in the table that share an icon.
                    case 26:
                    case 34:
                        iconResId = R.drawable.ic_thgl;
                        break;
                    case 27:
                        iconResId = R.drawable.ic_ksjh;
                        break;
                    case 28:
                        iconResId = R.drawable.ic_kcgl;
                        break;
                    case 29:
                        iconResId = R.drawable.ic_jhtz;
                        break;
                    case 31:
                        iconResId = R.drawable.ic_spxj;
                        break;
                    case 32:
                        iconResId = R.drawable.ic_spxh;
                        break;
                    case 33:
                        iconResId = R.drawable.ic_spwhh;
                        break;
                    // 110 and 210-212 are matched as plain values, so neighbours such as 111 or
                    // 213 have no entry.
                    case 110:
                        iconResId = R.drawable.ic_material;
                        break;
                    case 210:
                        iconResId = R.drawable.ic_xhtz;
                        break;
                    case 211:
                        iconResId = R.drawable.ic_ybz;
                        break;
                    case 212:
                        iconResId = R.drawable.ic_ylxhtz;
                        break;

                }
                // Without this break, control would fall into case 3 and run its inner switch on
                // the same buttonType, e.g. (2, 41) would return ic_qyxx instead of 0.
                break;
            case 3:
                // Type 3 codes are 41-46, 51-55, 61-64 and 71-75, and none of them overlap the
                // type 2 codes.
                switch (buttonType) {
                    case 41:
                        iconResId = R.drawable.ic_qyxx;
                        break;
                    case 42:
                        iconResId = R.drawable.ic_cyrr;
                        break;
                    case 43:
                        iconResId = R.drawable.ic_zjzc;
                        break;
                    case 44:
                        iconResId = R.drawable.ic_yj;
                        break;
                    case 45:
                        iconResId = R.drawable.ic_hgzm;
                        break;
                    case 46:
                        iconResId = R.drawable.ic_yckd;
                        break;
                    case 51:
                        iconResId = R.drawable.ic_lrjx;
                        break;
                    case 52:
                        iconResId = R.drawable.ic_jgc_bbsq;
                        break;
                    case 53:
                        iconResId = R.drawable.ic_jgc_rkd;
                        break;
                    case 54:
                        iconResId = R.drawable.ic_jgc_ckd;
                        break;
                    case 55:
                        iconResId = R.drawable.ic_lcjx;
                        break;
                    case 61:
                        iconResId = R.drawable.ic_wgfk;
                        break;
                    case 62:
                        iconResId = R.drawable.ic_rcjdfk;
                        break;
                    case 63:
                        iconResId = R.drawable.ic_xyjc;
                        break;
                    case 64:
                        iconResId = R.drawable.ic_fxjc;
                        break;
                    case 71:
                        iconResId = R.drawable.ic_tjj;
                        break;
                    case 72:
                        iconResId = R.drawable.ic_fqw;
                        break;
                    case 73:
                        iconResId = R.drawable.ic_cyj;
                        break;
                    case 74:
                        iconResId = R.drawable.ic_rrcj;
                        break;
                    case 75:
                        iconResId = R.drawable.ic_sply;
                        break;

                }
                break;
            // Leaves the result at 0 for every type without a group.
            default:
                break;
        }
        // Single exit: every path, matched or not, returns through here.
        return iconResId;
    }
}
