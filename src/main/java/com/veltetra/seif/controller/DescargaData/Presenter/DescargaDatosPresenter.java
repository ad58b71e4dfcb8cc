/*
 * Connects the download screen to a DatosModel that the constructor builds from this presenter and
 * the context. DescargarTabla hands the table name, imei and position to the model, and
 * RefrescarVista hands a table's result to the view unchanged. Both do nothing while the view is
 * null.
 */
package com.veltetra.seif.controller.DescargaData.Presenter;

import android.content.Context;
import android.util.Log;

import com.veltetra.seif.controller.DescargaData.Interface.DescargaDatos;
import com.veltetra.seif.controller.DescargaData.Model.DatosModel;

public class DescargaDatosPresenter implements DescargaDatos.Presenter
{

    private DescargaDatos.View view;
    private DescargaDatos.Model model;

    public DescargaDatosPresenter (DescargaDatos.View view, Context context)
    {
        this.view = view;
        model = new DatosModel(this,context);
    }

    @Override
    public void RefrescarVista(String tabla,boolean estado,Object data,String posicion) {
        if (this.view != null){
            view.RefrescarVista(tabla,estado,data,posicion);
        }

    }

    @Override
    public void DescargarTabla(String tabla,String imei,String posicion) {
        if (this.view != null){
            Log.v("DESCARGA", "PRESENTE");
            model.DescargarTabla(tabla,imei,posicion);
        }
    }
}
