/*
 * Holds one entorno location option, made of an id and a display name, together with a checked
 * flag that a list can toggle.
 */
package com.veltetra.seif.controller.modulos.Inspeccion.Pojos;

public class PojoUbicacionEntornoAdapter {

    String idUbicacionEntorno;
    String nombreUbicacionEntorno;
    /**
     * Starts unchecked and the constructor does not set it, so only setChecked changes it.
     */
    boolean checked=false;

    public PojoUbicacionEntornoAdapter(String idUbicacionEntorno, String nombreUbicacionEntorno) {

        this.idUbicacionEntorno = idUbicacionEntorno;
        this.nombreUbicacionEntorno = nombreUbicacionEntorno;
    }

    public String getIdUbicacionEntorno() {
        return idUbicacionEntorno;
    }

    public void setIdUbicacionEntorno(String idUbicacionEntorno) {
        this.idUbicacionEntorno = idUbicacionEntorno;
    }

    public String getNombreUbicacionEntorno() {
        return nombreUbicacionEntorno;
    }

    public void setNombreUbicacionEntorno(String nombreUbicacionEntorno) {
        this.nombreUbicacionEntorno = nombreUbicacionEntorno;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
