/*
 * Shows the logged-in user's pending offline photos as a vertical list, or a placeholder image
 * when there are none. newInstance stores the user id in the arguments. onCreate, which the
 * fragment lifecycle runs before onCreateView, reads that id, queries BDFotosOffline and copies
 * the rows into the list that onCreateView later hands to FotosOfflineAdapter. Which of the two
 * views is visible depends only on whether that list is empty.
 */
package com.veltetra.seif.controller.Offline.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.APP.Data.BDFotosOffline;
import com.veltetra.seif.controller.APP.TagString.StringConfig;
import com.veltetra.seif.controller.Offline.Adapter.FotosOfflineAdapter;
import com.veltetra.seif.controller.Offline.Model.FotosPendietesPojo;
import com.veltetra.seif.controller.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentPendientesFotosOffline extends Fragment {
    /**
     * Bundle key used by both newInstance and onCreate. Both must use the same value, or the user
     * id is never read back.
     */
    private static final String argIdUser = "idUser";
    private Context context;
    private String mParamIduser;
    /**
     * Holds the raw query result. Its entries are copied into fotosPendietesLisSet, and that copy
     * is the list the adapter receives and whose size decides the layout.
     */
    private List<FotosPendietesPojo> fotosPendietesLisGet = new ArrayList<>();
    private List<FotosPendietesPojo> fotosPendietesLisSet = new ArrayList<>();
    private View view;
    private ImageView imageViewFotoOffline;
    private LinearLayout linearLayoutFotoOffline;
    private RecyclerView recyclerViewFotos;

    BDFotosOffline dataFotosOffline;


    public FragmentPendientesFotosOffline() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param IdUser idUser del usuario loggeado
     * @return A new instance of fragment FragmentPendientesFotosOffline.
     */
    public static FragmentPendientesFotosOffline newInstance(String IdUser) {
        FragmentPendientesFotosOffline fragment = new FragmentPendientesFotosOffline();
        Bundle args = new Bundle();
        // Passing the id through the arguments Bundle, not a constructor parameter, lets the
        // system restore it when it recreates the fragment through the empty constructor.
        args.putString(argIdUser, IdUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();

        // If the fragment was built with the constructor instead of newInstance, there are no
        // arguments and no query runs. The list stays empty and onCreateView shows the
        // placeholder.
        if (getArguments() != null) {
            mParamIduser = getArguments().getString(argIdUser);
            dataFotosOffline = new BDFotosOffline(context);
            fotosPendietesLisGet.clear();
            // Queries this user's photos with StringConfig.RegistroSinimagen as the filter value.
            // The returned list replaces the field's reference.
            fotosPendietesLisGet = dataFotosOffline.getDataFotosOfflineSinVisita(mParamIduser, StringConfig.RegistroSinimagen);
            for (int i = 0; i < fotosPendietesLisGet.size(); i++) {
                fotosPendietesLisSet.add(fotosPendietesLisGet.get(i));
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_pendientes_fotos_offline, container, false);
        imageViewFotoOffline = view.findViewById(R.id.idImagenviewFragmentFotoOffline);
        linearLayoutFotoOffline = view.findViewById(R.id.idLinearLayoutFotoOffline);

        // A non-empty list hides the placeholder, shows the container and wires up the
        // RecyclerView, so three pending photos give three rows. An empty list shows only the
        // placeholder, and the RecyclerView is never configured.
        if (fotosPendietesLisSet.size() > 0) {
            imageViewFotoOffline.setVisibility(View.GONE);
            linearLayoutFotoOffline.setVisibility(View.VISIBLE);
            recyclerViewFotos = view.findViewById(R.id.idRecyclerviewFotosPendientes);
            // The RecyclerView's own size comes from the layout and not from the item count, so it
            // need not re-measure itself when the adapter contents change.
            recyclerViewFotos.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerViewFotos.setLayoutManager(layoutManager);
            FotosOfflineAdapter fotosOfflineAdapter = new FotosOfflineAdapter(context, fotosPendietesLisSet);
            recyclerViewFotos.setAdapter(fotosOfflineAdapter);
        } else {
            imageViewFotoOffline.setVisibility(View.VISIBLE);
            linearLayoutFotoOffline.setVisibility(View.GONE);
        }

        return view;
    }
}
