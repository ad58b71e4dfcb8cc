/*
 * Orders a list of reactions with Collections.sort, using the natural order that ReaccionesModel
 * defines.
 */
package com.veltetra.seif.controller.modulos.AgendaReaccion.Model;

import com.veltetra.seif.controller.API.Model.ReaccionesModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReaccionesSorter {

    List<ReaccionesModel> listReacciones = new ArrayList<>();
    public ReaccionesSorter(List<ReaccionesModel> list){
        this.listReacciones = list;
    }

    /**
     * Sorts the very list given to the constructor in place and returns it, so the caller's list
     * is reordered.
     */
    public List<ReaccionesModel> OrdenarPorDistancia() {
        Collections.sort(listReacciones);
        return listReacciones;
    }

}
