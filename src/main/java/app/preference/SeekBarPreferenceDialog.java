/*
 * Shows the preference's own seek bar in a dialog and converts between bar progress and value
 * using the preference's step.
 */
package app.preference;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import app.prefs.PrefUtils;
import app.prefs.StyleIds;

import xeed.library.preference.SeekBarPreference;
import xeed.library.view.TextSeekBar;

/**
 * Provides analog of {@link SeekBarPreference} inside dialog.
 *
 * @see CommonPreferenceDialog
 */
public class SeekBarPreferenceDialog extends CommonPreferenceDialog<Integer, SeekBarPreference> implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Built once in onCreate and reused each time the builder is prepared.
	 */
	private FrameLayout container = null;

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// value is always a multiple of step: with step 5, progress 4 gives 20.
		value = progress * getTypedPreference().getStep();
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		SeekBarPreference preference = getTypedPreference();
		builder.setTitle(preference.getDialogTitle());
		// Integer division rounds down, so with step 5 a value of 23 puts the bar at 4.
		getTypedPreference().getSeekBar().setProgress(value / preference.getStep());
		// A view given to setView must have no parent, so the container is first detached from the
		// previous dialog.
		if (container.getParent() != null) {
			((ViewGroup) container.getParent()).removeView(container);
		}
		builder.setView(container);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = requireContext();
		TextSeekBar seekBar = getTypedPreference().getSeekBar();
		container = new FrameLayout(context);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setTextAppearance(StyleIds.seekBarText);
		seekBar.setTextSize(PrefUtils.spToPx(context, 20));
		// Side padding is one and a half times the text size.
		int padding = (int) (seekBar.getTextSize() * 3 / 2);
		seekBar.setPadding(padding, 0, padding, 0);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		int offset = (int) PrefUtils.dpToPx(context, 10);
		// Margins are 10 dp, doubled at the top.
		params.setMargins(offset, offset * 2, offset, offset);
		seekBar.setLayoutParams(params);
		// The seek bar outlives each dialog, so it leaves the previous opening's container first.
		if (seekBar.getParent() != null) {
			((ViewGroup) seekBar.getParent()).removeView(seekBar);
		}
		container.addView(seekBar);
	}
}
