/*
 * Adds nothing to FileProvider. It only gives that provider a class with its own name.
 */
package com.veltetra.seif.controller.APP.Util;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
