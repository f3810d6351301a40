/*
 * Only hands the player to the parent engine's constructor and overrides nothing, so all playback
 * behaviour is the parent's.
 */
package com.telvitia.signporgect.booksmoudle.utils;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The course player's media engine. The ExoPlayer engine this name stands for is not to be had,
 * so it runs on the player library's own MediaPlayer engine.
 */
public class JZMediaExo extends JZMediaSystem {

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }
}
