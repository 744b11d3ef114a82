package com.belvofen.djmusicphotoframes.Class;

/**
 * Where a placed photo starts for one frame: its offset (used as translation inside the photo
 * area) and the size of the frame's opening.
 */
public class Daynamic_Image_view {

    private final int x_position_1;
    private final int y_position_1;
    private final int width;
    private final int height;

    public Daynamic_Image_view(int x_position_1, int y_position_1, int width, int height) {
        this.x_position_1 = x_position_1;
        this.y_position_1 = y_position_1;
        this.width = width;
        this.height = height;
    }

    public int getX_position_1() {
        return x_position_1;
    }

    public int getY_position_1() {
        return y_position_1;
    }
}
