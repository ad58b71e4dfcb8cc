package com.veltetra.seif.controller.backup

/**
 * Allowed file extensions; the only entry is the upper-case "JPG".
 */
val EXTENSION_WHITELIST = arrayOf("JPG")
