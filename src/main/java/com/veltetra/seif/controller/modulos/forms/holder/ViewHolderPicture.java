/*
 * Shows a photo question as a question label, a vertical list of the item's photos and a button
 * that asks the host to take a new one. bind copies the item's photo details into this holder's
 * list and hands that list to the photo adapter. It passes the holder itself as the adapter's
 * callback, and onClickRefrescar writes the list back onto the item with setDetalleAll. The
 * answered flag and the answer value come from how many photos the item holds at bind time.
 */
package com.veltetra.seif.controller.modulos.forms.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.forms.Interface.InterfacePreguntas;
import com.veltetra.seif.controller.modulos.forms.adapter.AdapterFotosForm;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoDetallePicture;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;

import java.util.ArrayList;
import java.util.List;

public class ViewHolderPicture  extends BaseViewHolder implements AdapterFotosForm.ListenerHolder {
    ImageButton btnItem;
    RecyclerView rvItem;
    AppCompatTextView tvItem;
    String Obligatoria="";
    Context context;
    int Pocision;
    InterfacePreguntas listener;
    PojoPreguntas item;
    List<PojoDetallePicture> pojoDetallePictureList = new ArrayList<>();
    AdapterFotosForm adapterFotosForm;
    /**
     * The holder acts as the adapter's callback, so the adapter's refresh calls reach
     * onClickRefrescar below.
     */
    AdapterFotosForm.ListenerHolder listenerViewHolder = this;

    public ViewHolderPicture(View itemView,InterfacePreguntas iP) {
        super(itemView);
        context= itemView.getContext();
        tvItem = itemView.findViewById(R.id.idTextViewItem);
        rvItem = itemView.findViewById(R.id.idRecyclerViewItem);
        btnItem = itemView.findViewById(R.id.idBtnItem);
        this.listener = iP;

    }

    @Override
    public void bind(PojoPreguntas item,int position) {
        this.item = item;
        this.Pocision = position;

        if (item.isObligatoria()){
            Obligatoria="*";
        }
        tvItem.setText(item.getPregunta()+Obligatoria);
        // A new list makes a rebind show only the current item's photos, not those of a previously
        // bound item, and leaves that item's photos as they are.
        pojoDetallePictureList = new ArrayList<>();
        // The unchecked cast requires the item's detail to contain PojoDetallePicture entries;
        // this holder does not check that.
        pojoDetallePictureList.addAll((List<PojoDetallePicture>) item.getDetalle());
        rvItem.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvItem.setLayoutManager(linearLayoutManager);

        adapterFotosForm = new AdapterFotosForm(pojoDetallePictureList,listenerViewHolder);
        rvItem.setAdapter(adapterFotosForm);

        // The photo capture itself happens in the host. The holder only passes the bound position
        // so the host can find this question.
        btnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.TomarFoto(Pocision);
            }
        });

        // Two photos mark the item answered with value "2". An empty list marks it unanswered with
        // value "0".
        if (pojoDetallePictureList.size()>0){
            item.setRespondido(true);
            item.setValorRespuesta(pojoDetallePictureList.size()+"");
        }else{
            item.setRespondido(false);
            item.setValorRespuesta(pojoDetallePictureList.size()+"");
        }

    }

    @Override
    public void onClickRefrescar() {
        item.setDetalleAll(pojoDetallePictureList);
    }
}
