package com.ixronix.echo.data.api2;

/**
 * Where a purchase starts (the "src" of an order): the screen or feature that led the user to
 * buy. The code is what the order calls send.
 */
public enum ListScene {
    normal(1),
    mobile(2),
    offline(3),
    feed(4),
    timeOff(5),
    downloadPic(6),
    buySound(7),
    bitrateChoose(8),
    expireVip(9),
    vipAd(10),
    musicGift(11),
    musicAlbum(12),
    bell(13),
    echoTv(14),
    album(15),
    filter(16),
    game(17);

    public final int code;

    ListScene(int code) {
        this.code = code;
    }
}
