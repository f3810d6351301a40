/*
 * Extends the library's standard player and changes only how the poster image is shown. setAudio
 * records whether the coming file is audio, and every time the parent sets control visibility the
 * override forces the poster to stay visible for audio while passing all other choices through
 * unchanged. setAudio must therefore be called before playback starts for the cover to stay on
 * screen.
 */
package com.telvitia.signporgect.booksmoudle.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The course player: the library's standard player that keeps the cover on screen while an audio
 * file plays, since audio has no picture of its own.
 */
public class JzvdStd extends cn.jzvd.JzvdStd {

    /**
     * Defaults to false, so the player behaves like the library's player unless setAudio(true) is
     * called.
     */
    private boolean mAudio;

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Says whether the next file is audio. The course file's id is handed in too; showing it
     * needs nothing from it.
     */
    public void setAudio(boolean audio, int fileId) {
        // Takes effect at the parent's next visibility update rather than straight away.
        mAudio = audio;
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int posterImg, int bottomPro, int retryLayout) {
        // For audio the poster is forced to VISIBLE whatever state the parent asks for, for
        // example while playing, when video would hide it; all other controls follow the parent's
        // values.
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro,
                mAudio ? VISIBLE : posterImg, bottomPro, retryLayout);
    }
}
