/*
 * Declares the main menu's three contracts: the view receives report lists, the presenter relays
 * requests and results, and the model fetches reports and sends the GPS update.
 */
package com.veltetra.seif.controller.Menu.Interface;

import com.veltetra.seif.controller.API.Model.ReportesModel;

import java.util.List;

public interface MainMenu {

    interface Model {
        void descargarReportes(String serial);
        void onUpdateGPSPermiso(String serial, String versionapp);
    }

    interface Presenter {
        void cargarReportes(List<ReportesModel> list);
        void descargarReportes(String serial);
        void onUpdateGPSPermiso(String serial, String versionapp);
    }

    interface View {
        void cargarReportes(List<ReportesModel> list);
    }
}
