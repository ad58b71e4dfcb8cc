/*
 * Sits between the main menu view and its model: it builds the model with itself as the callback,
 * forwards download and GPS requests to it, and passes loaded reports back to the view.
 */
package com.veltetra.seif.controller.Menu.Presenter;

import android.content.Context;
import android.util.Log;

import com.veltetra.seif.controller.API.Model.ReportesModel;
import com.veltetra.seif.controller.Menu.Interface.MainMenu;
import com.veltetra.seif.controller.Menu.Model.MainMenuModel;

import java.util.List;

public class MainMenuPresenter implements MainMenu.Presenter {

    //variables
    private MainMenu.View view;
    private MainMenu.Model model;

    public MainMenuPresenter(MainMenu.View view, Context context) {
        this.view = view;
        model = new MainMenuModel(this, context);
    }


    //impleemntaciones
    @Override
    public void cargarReportes(List<ReportesModel> list) {
        // Results that arrive with no view are dropped.
        if (view != null)
        {
            view.cargarReportes(list);
        }
    }

    @Override
    public void descargarReportes(String serial) {
        // Requests are forwarded only while a view is held; view is set once in the constructor,
        // so a null view there disables both requests.
        if (view != null)
        {
            Log.v("DESCARGA","PRESENTE");
            model.descargarReportes(serial);
        }
    }

    @Override
    public void onUpdateGPSPermiso(String serial, String versionapp) {
        if (view != null)
        {

            model.onUpdateGPSPermiso(serial,versionapp);
        }
    }
}
