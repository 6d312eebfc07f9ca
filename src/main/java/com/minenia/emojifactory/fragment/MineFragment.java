/*
 * Builds the mine page, whose one wired control opens the feedback screen. newInstance stores the
 * given string under "from" in the arguments, and onCreateView inflates the layout and attaches
 * the click handler.
 */
package com.minenia.emojifactory.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minenia.emojifactory.R;
import com.minenia.emojifactory.activity.FeedbackActivity;

/**
 * The mine page: it opens the feedback screen.
 */
public class MineFragment extends BaseFragmet {

    public static MineFragment newInstance(String content) {
        MineFragment fragment = new MineFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout_mine, null);
        // Each tap starts a new FeedbackActivity from the host activity.
        view.findViewById(R.id.feedback_rlt).setOnClickListener(v -> startActivity(new Intent(getActivity(), FeedbackActivity.class)));
        return view;
    }
}
