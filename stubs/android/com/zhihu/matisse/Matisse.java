/*
 * Stand-in for the Matisse image picker (the library is not served by any registry; README, "stubs"): starts the
 * stand-in picker screen (ui.MatisseActivity) for a result and reads the chosen images back from that result.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    final Activity activity;
    final Fragment fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /** The chosen files' paths, in the order they were picked. */
    public static List<String> obtainPathResult(Intent data) {
        return data == null ? null : data.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH);
    }

    /** The chosen files as file Uris, in the order they were picked. */
    public static List<Uri> obtainResult(Intent data) {
        List<String> paths = obtainPathResult(data);
        if (paths == null) {
            return null;
        }
        List<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            // The library gives content Uris from the media store; these are file Uris built from
            // the paths.
            uris.add(Uri.fromFile(new java.io.File(path)));
        }
        return uris;
    }
}
