/*
 * Holds one package-private TextView reference named cover.
 */
package com.jalretix.birdsframes;

import android.widget.TextView;

class ViewHolder {
	TextView cover;
}
