/*
 * Declares only the callback contract: the fragment adds nothing to BottomSheetDialogFragment
 * beyond this nested interface.
 */
package com.selvivio.cubatravel.view_models;

import android.support.design.widget.BottomSheetDialogFragment;

/**
 * Bottom sheet of the hotels list. Its host implements BottomSheetListener to receive the text of
 * the tapped button.
 */
public class BookingBottomSheetDialog extends BottomSheetDialogFragment {

    public interface BottomSheetListener {
        void onButtonClicked(String text);
    }
}
