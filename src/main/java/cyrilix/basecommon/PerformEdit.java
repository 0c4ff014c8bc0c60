/*
 * Keeps two stacks of text changes for an EditText so that edits can be undone and redone. The
 * TextWatcher added in the constructor pairs the text being replaced, read in beforeTextChanged,
 * with the new text, read in onTextChanged, and pushes them as one Step onto the undo stack; a
 * fresh edit empties the redo stack. undo and redo move a Step between the stacks and apply it
 * backwards or forwards through replace, which raises mReplaying so the watcher skips its own
 * change.
 */
package cyrilix.basecommon;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.LinkedList;

/**
 * Undo and redo for an EditText: each change to its text is one step.
 */
public class PerformEdit {
    private final EditText mEditText;
    private final LinkedList<Step> mUndoSteps = new LinkedList<>();
    private final LinkedList<Step> mRedoSteps = new LinkedList<>();
    /**
     * Set while undo, redo or setDefaultText change the text, so those changes are not recorded.
     */
    private boolean mReplaying;

    public PerformEdit(EditText editText) {
        mEditText = editText;
        editText.addTextChangedListener(new TextWatcher() {
            private String mRemoved;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The count characters from start are about to be replaced; they are kept here
                // because the onTextChanged call that follows sees only the new text.
                mRemoved = s.subSequence(start, start + count).toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!mReplaying) {
                    // Typing "b" after "a" records start 1, removed "", inserted "b"; undoing it
                    // replaces the range 1 to 2 with "".
                    mUndoSteps.push(new Step(start, mRemoved, s.subSequence(start, start + count).toString()));
                    // Redo steps were taken from the text before this edit, so a new edit makes
                    // them unusable.
                    mRedoSteps.clear();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Shows text as the starting point, with nothing to undo or redo.
     */
    public void setDefaultText(CharSequence text) {
        mReplaying = true;
        mEditText.setText(text);
        mReplaying = false;
        // Cleared after setText so the new text becomes the base that nothing can undo past.
        mUndoSteps.clear();
        mRedoSteps.clear();
    }

    public void undo() {
        if (!mUndoSteps.isEmpty()) {
            Step step = mUndoSteps.pop();
            // The inserted text is assumed to sit at start now, which holds because steps are
            // undone newest first.
            replace(step.mStart, step.mInserted, step.mRemoved);
            mRedoSteps.push(step);
        }
    }

    public void redo() {
        if (!mRedoSteps.isEmpty()) {
            Step step = mRedoSteps.pop();
            replace(step.mStart, step.mRemoved, step.mInserted);
            mUndoSteps.push(step);
        }
    }

    private void replace(int start, String current, String replacement) {
        mReplaying = true;
        mEditText.getText().replace(start, start + current.length(), replacement);
        mReplaying = false;
        // Puts the caret after the text just restored or reapplied.
        mEditText.setSelection(start + replacement.length());
    }

    private static class Step {
        final int mStart;
        final String mRemoved;
        final String mInserted;

        Step(int start, String removed, String inserted) {
            mStart = start;
            mRemoved = removed;
            mInserted = inserted;
        }
    }
}
