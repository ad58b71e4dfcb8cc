package com.fenroren.seifmodulos.utilidades.fotografia

/** A photo queued for upload; ServiceFotos keeps a list of them. */
class Foto
