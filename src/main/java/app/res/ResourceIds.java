/*
 * Collects fixed int identifiers in nested holder classes, one per kind, each final with a private
 * constructor so it is only a static namespace. StyleableIds also holds int[] tables with index
 * constants naming their positions, and many AttrIds values reappear inside those tables. The
 * single int fields are compile-time constants, while the int[] fields are built when StyleableIds
 * is first initialized and are read at run time.
 */
package app.res;

public final class ResourceIds {
    private ResourceIds() {}

    /**
     * The four values form two consecutive pairs, color0 and color1, then color2 and color3.
     */
    public static final class ColorIds {
        /**
         * As a compile-time constant this value is copied into every class that reads it, so
         * editing it takes effect there only after those classes are recompiled.
         */
        public static final int color0 = 2131099679;
        public static final int color1 = 2131099680;
        public static final int color2 = 2131100470;
        public static final int color3 = 2131100471;
        private ColorIds() {}
    }

    /**
     * Values are consecutive from dimen0 to dimen6 and again from dimen7 to dimen21, with a large
     * gap between the two runs.
     */
    public static final class DimenIds {
        public static final int dimen0 = 2131165277;
        public static final int dimen1 = 2131165278;
        public static final int dimen2 = 2131165279;
        public static final int dimen3 = 2131165280;
        public static final int dimen4 = 2131165281;
        public static final int dimen5 = 2131165282;
        public static final int dimen6 = 2131165283;
        public static final int dimen7 = 2131166052;
        public static final int dimen8 = 2131166053;
        public static final int dimen9 = 2131166054;
        public static final int dimen10 = 2131166055;
        public static final int dimen11 = 2131166056;
        public static final int dimen12 = 2131166057;
        public static final int dimen13 = 2131166058;
        public static final int dimen14 = 2131166059;
        public static final int dimen15 = 2131166060;
        public static final int dimen16 = 2131166061;
        public static final int dimen17 = 2131166062;
        public static final int dimen18 = 2131166063;
        public static final int dimen19 = 2131166064;
        public static final int dimen20 = 2131166065;
        public static final int dimen21 = 2131166066;
        private DimenIds() {}
    }

    /**
     * The suffix is not an offset: drawable0 plus 8 gives 2131231210, but drawable8 is 2131231211,
     * because one value is skipped after drawable7.
     */
    public static final class DrawableIds {
        public static final int drawable0 = 2131231202;
        public static final int drawable1 = 2131231203;
        public static final int drawable2 = 2131231204;
        public static final int drawable3 = 2131231205;
        public static final int drawable4 = 2131231206;
        public static final int drawable5 = 2131231207;
        public static final int drawable6 = 2131231208;
        public static final int drawable7 = 2131231209;
        public static final int drawable8 = 2131231211;
        public static final int drawable9 = 2131231212;
        public static final int drawable10 = 2131231213;
        public static final int drawable11 = 2131231214;
        private DrawableIds() {}
    }

    /**
     * All 67 values differ, so every one can serve as a case label in a single switch without a
     * duplicate-label compile error.
     */
    public static final class ViewIds {
        /**
         * viewId0 to viewId6 are consecutive and continue straight on from viewId66.
         */
        public static final int viewId0 = 2131361851;
        public static final int viewId1 = 2131361852;
        public static final int viewId2 = 2131361853;
        public static final int viewId3 = 2131361854;
        public static final int viewId4 = 2131361855;
        public static final int viewId5 = 2131361856;
        public static final int viewId6 = 2131361857;
        public static final int viewId7 = 2131361869;
        public static final int viewId8 = 2131361871;
        public static final int viewId9 = 2131361872;
        public static final int viewId10 = 2131361878;
        public static final int viewId11 = 2131361879;
        public static final int viewId12 = 2131361909;
        public static final int viewId13 = 2131361922;
        public static final int viewId14 = 2131361969;
        public static final int viewId15 = 2131362024;
        public static final int viewId16 = 2131362128;
        public static final int viewId17 = 2131362155;
        public static final int viewId18 = 2131362156;
        public static final int viewId19 = 2131362213;
        public static final int viewId20 = 2131362217;
        public static final int viewId21 = 2131362240;
        public static final int viewId22 = 2131362241;
        public static final int viewId23 = 2131362345;
        public static final int viewId24 = 2131362348;
        public static final int viewId25 = 2131362349;
        /**
         * Declaration order stops following value order here: viewId26 is the smallest value in
         * the class, and from it to viewId56 the entries alternate between a low consecutive run
         * and a much higher group.
         */
        public static final int viewId26 = 2131361825;
        public static final int viewId27 = 2131362350;
        public static final int viewId28 = 2131361826;
        public static final int viewId29 = 2131362425;
        public static final int viewId30 = 2131361827;
        public static final int viewId31 = 2131362426;
        public static final int viewId32 = 2131361828;
        public static final int viewId33 = 2131362511;
        public static final int viewId34 = 2131361829;
        public static final int viewId35 = 2131362512;
        public static final int viewId36 = 2131361830;
        public static final int viewId37 = 2131362513;
        public static final int viewId38 = 2131361831;
        public static final int viewId39 = 2131362514;
        public static final int viewId40 = 2131361832;
        public static final int viewId41 = 2131362518;
        public static final int viewId42 = 2131361833;
        public static final int viewId43 = 2131362520;
        public static final int viewId44 = 2131361834;
        public static final int viewId45 = 2131362521;
        public static final int viewId46 = 2131361835;
        public static final int viewId47 = 2131362522;
        public static final int viewId48 = 2131361836;
        public static final int viewId49 = 2131362524;
        public static final int viewId50 = 2131361837;
        public static final int viewId51 = 2131362525;
        public static final int viewId52 = 2131361838;
        public static final int viewId53 = 2131362544;
        public static final int viewId54 = 2131361839;
        public static final int viewId55 = 2131362546;
        public static final int viewId56 = 2131361840;
        /**
         * viewId57 to viewId66 resume the low run, ending one below viewId0.
         */
        public static final int viewId57 = 2131361841;
        public static final int viewId58 = 2131361842;
        public static final int viewId59 = 2131361843;
        public static final int viewId60 = 2131361844;
        public static final int viewId61 = 2131361845;
        public static final int viewId62 = 2131361846;
        public static final int viewId63 = 2131361847;
        public static final int viewId64 = 2131361848;
        public static final int viewId65 = 2131361849;
        public static final int viewId66 = 2131361850;
        private ViewIds() {}
    }

    public static final class LayoutIds {
        public static final int layout0 = 2131427398;
        private LayoutIds() {}
    }

    /**
     * A lone raw0 is followed by three consecutive pairs: raw1 and raw2, raw3 and raw4, raw5 and
     * raw6.
     */
    public static final class RawIds {
        public static final int raw0 = 2131558458;
        public static final int raw1 = 2131558560;
        public static final int raw2 = 2131558561;
        public static final int raw3 = 2131558574;
        public static final int raw4 = 2131558575;
        public static final int raw5 = 2131558579;
        public static final int raw6 = 2131558580;
        private RawIds() {}
    }

    public static final class StringIds {
        public static final int string0 = 2131952080;
        private StringIds() {}
    }

    /**
     * style0 and style1 are consecutive, as are style5 and style6; the rest have gaps between
     * them.
     */
    public static final class StyleIds {
        public static final int style0 = 2132017707;
        public static final int style1 = 2132017708;
        public static final int style2 = 2132017710;
        public static final int style3 = 2132017713;
        public static final int style4 = 2132017715;
        public static final int style5 = 2132018082;
        public static final int style6 = 2132018083;
        private StyleIds() {}
    }

    /**
     * Each int[] holds ids, and each prefixAttrsIndexN constant is position N in the array with
     * the same prefix. Indexes of different arrays share values, so one is meaningful only with
     * its own array: textAttrs[textAttrsIndex5] is 2130969184, while viewAttrs[viewAttrsIndex5] is
     * 16843172. All five arrays are in ascending order.
     */
    public static final class StyleableIds {
        /**
         * Indexes 0 to 11 cover all 12 entries of viewAttrs; reading position 12 would throw
         * ArrayIndexOutOfBoundsException.
         */
        public static final int viewAttrsIndex0 = 0;
        public static final int viewAttrsIndex1 = 1;
        public static final int viewAttrsIndex2 = 2;
        public static final int viewAttrsIndex3 = 3;
        public static final int viewAttrsIndex4 = 4;
        public static final int viewAttrsIndex5 = 5;
        public static final int viewAttrsIndex6 = 6;
        public static final int viewAttrsIndex7 = 7;
        public static final int viewAttrsIndex8 = 8;
        public static final int viewAttrsIndex9 = 9;
        public static final int viewAttrsIndex10 = 10;
        public static final int viewAttrsIndex11 = 11;
        /**
         * buttonAttrs has exactly two entries, matching indexes 0 and 1.
         */
        public static final int buttonAttrsIndex0 = 0;
        public static final int buttonAttrsIndex1 = 1;
        /**
         * themeAttrs has five entries, covered by indexes 0 to 4.
         */
        public static final int themeAttrsIndex0 = 0;
        public static final int themeAttrsIndex1 = 1;
        public static final int themeAttrsIndex2 = 2;
        public static final int themeAttrsIndex3 = 3;
        public static final int themeAttrsIndex4 = 4;
        /**
         * layoutAttrs has seven entries, covered by indexes 0 to 6.
         */
        public static final int layoutAttrsIndex0 = 0;
        public static final int layoutAttrsIndex1 = 1;
        public static final int layoutAttrsIndex2 = 2;
        public static final int layoutAttrsIndex3 = 3;
        public static final int layoutAttrsIndex4 = 4;
        public static final int layoutAttrsIndex5 = 5;
        public static final int layoutAttrsIndex6 = 6;
        /**
         * textAttrs has ten entries, covered by indexes 0 to 9.
         */
        public static final int textAttrsIndex0 = 0;
        public static final int textAttrsIndex1 = 1;
        public static final int textAttrsIndex2 = 2;
        public static final int textAttrsIndex3 = 3;
        public static final int textAttrsIndex4 = 4;
        public static final int textAttrsIndex5 = 5;
        public static final int textAttrsIndex6 = 6;
        public static final int textAttrsIndex7 = 7;
        public static final int textAttrsIndex8 = 8;
        public static final int textAttrsIndex9 = 9;
        /**
         * Inserting or removing an entry shifts every later position, so the themeAttrsIndex
         * constants, which callers have inlined, must be renumbered and those callers rebuilt.
         * themeAttrs[3] equals AttrIds.attr0, while themeAttrs[4] has no AttrIds counterpart.
         */
        public static final int[] themeAttrs = {16843173, 16843551, 16844359, 2130968630, 2130969293};
        /**
         * The first six entries equal AttrIds.attr2 through attr7 in order; the seventh,
         * 2130969192, has no AttrIds counterpart.
         */
        public static final int[] layoutAttrs = {2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192};
        /**
         * Entries 5 to 9 equal AttrIds.attr1, attr8, attr9, attr10 and attr11, so
         * textAttrs[textAttrsIndex6] yields the value of attr8.
         */
        public static final int[] textAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969184, 2130969193, 2130969194, 2130969195, 2130969913};
        /**
         * None of these twelve values appears in AttrIds.
         */
        public static final int[] viewAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        /**
         * Its first entry is the same value as themeAttrs[0].
         */
        public static final int[] buttonAttrs = {16843173, 16844052};
        private StyleableIds() {}
    }

    /**
     * All twelve ids here also occur in a StyleableIds array: attr0 in themeAttrs, attr1 and attr8
     * to attr11 in textAttrs, attr2 to attr7 in layoutAttrs. Changing one here without changing
     * its copy there leaves the two disagreeing.
     */
    public static final class AttrIds {
        public static final int attr0 = 2130968630;
        public static final int attr1 = 2130969184;
        public static final int attr2 = 2130969186;
        public static final int attr3 = 2130969187;
        public static final int attr4 = 2130969188;
        public static final int attr5 = 2130969189;
        public static final int attr6 = 2130969190;
        public static final int attr7 = 2130969191;
        /**
         * The value skipped after attr7, 2130969192, is present in layoutAttrs but not named here.
         */
        public static final int attr8 = 2130969193;
        public static final int attr9 = 2130969194;
        public static final int attr10 = 2130969195;
        public static final int attr11 = 2130969913;
        private AttrIds() {}
    }
}
