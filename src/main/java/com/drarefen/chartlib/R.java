package com.drarefen.chartlib;

public final class R {
    public static final class attr {
        public static final int centerBitmap = 2130968694;
        public static final int nbValuesXAxis = 2130969115;
        public static final int scaleSliceIcons = 2130969158;
        public static final int scaleSteps = 2130969159;
        public static final int selectorColor = 2130969171;
        public static final int showGridX = 2130969180;
        public static final int showGridY = 2130969181;
        public static final int sliceHighlight = 2130969190;
        public static final int sliceLabelMargin = 2130969191;
        public static final int sliceSeparationAngle = 2130969192;
        public static final int strictSelection = 2130969220;
        public static final int thickness = 2130969297;

        private attr() {}
    }

    public static final class styleable {
        public static final int[] Chart = { 2130969115, 2130969171, 2130969180, 2130969181, 2130969220 };

        public static final int Chart_nbValuesXAxis = 0;
        public static final int Chart_selectorColor = 1;
        public static final int Chart_showGridX = 2;
        public static final int Chart_showGridY = 3;
        public static final int Chart_strictSelection = 4;

        public static final int[] PieChart = { 2130968694, 2130969158, 2130969159, 2130969190, 2130969191, 2130969192, 2130969297 };

        public static final int PieChart_centerBitmap = 0;
        public static final int PieChart_scaleSliceIcons = 1;
        public static final int PieChart_scaleSteps = 2;
        public static final int PieChart_sliceHighlight = 3;
        public static final int PieChart_sliceLabelMargin = 4;
        public static final int PieChart_sliceSeparationAngle = 5;
        public static final int PieChart_thickness = 6;

        private styleable() {}
    }

    private R() {}
}
