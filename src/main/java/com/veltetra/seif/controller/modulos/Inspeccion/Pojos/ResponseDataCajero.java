/*
 * Declares an empty class with no fields or methods.
 */
package com.veltetra.seif.controller.modulos.Inspeccion.Pojos;

public class ResponseDataCajero  {
}
