package com.veltetra.seif.controller.components

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout

/**
 * The app's text input wrapper, used from layouts; isEnabled also switches the field inside it.
 */
class TextInputView(context: Context, attrs: AttributeSet?) : TextInputLayout(context, attrs)
