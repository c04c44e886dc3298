package com.tencent.lightapp.worldcup.share;

public class AlphaValues {
    /**
     * Alpha on a 0 to 255 scale: 102 is 0.4 of 255, and 255 is fully opaque.
     */
    public static int dimAlpha = 102;// 灰色 透明值 0.4
    public static int fullAlpha = 255;// 白色 不透明值 1
}
