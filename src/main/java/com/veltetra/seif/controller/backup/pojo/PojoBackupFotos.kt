/*
 * Pairs a local file with mutable flags, starting as validating and not existing.
 */
package com.veltetra.seif.controller.backup.pojo

import java.io.File

data class PojoBackupFotos(
    var fArchivo: File,
    var isValidando: Boolean = true,
    var isExiste: Boolean = false
)
