package com.mm.android.direct.gdmsspad.init;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the strength of the new password on its bar while it is typed.
 */
final class NewPwdWatcher implements TextWatcher {
	final InitPwdFragment fragment;

	NewPwdWatcher(InitPwdFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 0 under 8 characters, else 25 for each kind used (lower case, upper case, digits, symbols):
	 * the bar reads 50 or more as medium and 70 or more as strong.
	 */
	static int strength(String password) {
		// A 7-character password scores 0 whatever mix of characters it uses.
		if (password.length() < 8) {
			return 0;
		}
		int score = 0;
		// matches needs the whole string to match, hence the ".*" on both sides.
		for (String kind : new String[] { ".*[a-z].*", ".*[A-Z].*", ".*[0-9].*", ".*[^A-Za-z0-9].*" }) {
			if (password.matches(kind)) {
				// Example: "abcdEF12" scores 75; adding "!" makes it 100.
				score += 25;
			}
		}
		return score;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.newPwdBar.setStrength(strength(s.toString()));
	}
}
