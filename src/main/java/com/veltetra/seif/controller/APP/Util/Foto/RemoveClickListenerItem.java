package com.veltetra.seif.controller.APP.Util.Foto;

/**
 * Implemented by the screens that show an AdapterGalery: called with the position of a photo the
 * user chose to remove.
 */
public class RemoveClickListenerItem {

    public interface RemoveClickItem {
        void onRemoveClickFotos(int position);
    }
}
