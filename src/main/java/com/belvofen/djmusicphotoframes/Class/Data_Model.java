package com.belvofen.djmusicphotoframes.Class;

/**
 * One item of a thumbnail list (a frame thumbnail or a sticker): the id of its drawable.
 */
public class Data_Model {

    private final Integer drawableId;

    public Data_Model(Integer drawableId) {
        this.drawableId = drawableId;
    }

    public Integer getDrawableId() {
        return drawableId;
    }
}
