/*
 * Lists the logged-in user's pending offline visits, or shows a placeholder image when there are
 * none. onCreate reads the user id from the arguments set by newInstance and collects the visits
 * returned by BDVisitasOffiline.getDataconErrores. When BDGPS reports a visit count above zero, it
 * appends a single entry built by BDGPS.obtenerGPS. onCreateView then uses the size of that
 * combined list to choose between the placeholder and a RecyclerView backed by
 * VisitasOfflineAdapter.
 */
package com.veltetra.seif.controller.Offline.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.seif.controller.APP.Data.BDGPS;
import com.veltetra.seif.controller.APP.Data.BDVisitasOffiline;
import com.veltetra.seif.controller.Offline.Adapter.VisitasOfflineAdapter;
import com.veltetra.seif.controller.Offline.Model.VisitasPendientesPojo;
import com.veltetra.seif.controller.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentPendientesVisitasOffline extends Fragment {
    private static final String argIdUser = "idUser";
    private Context context;
    private String mParamIduser;
    private List<VisitasPendientesPojo> visitasPendientesPojosGet = new ArrayList<>();
    private List<VisitasPendientesPojo> visitasPendientesPojosSet = new ArrayList<>();
    private View view;
    private ImageView imageViewVisitasOffline;
    private LinearLayout linearLayoutVisitasOffline;
    private RecyclerView recyclerViewVisitas;

    BDVisitasOffiline dataVisitasOffline;
    BDGPS dataGps;

    public FragmentPendientesVisitasOffline() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param IdUsuario idUsuario del usuario loggeado
     * @return A new instance of fragment FragmentPendientesVisitasOffline.
     */
    public static FragmentPendientesVisitasOffline newInstance(String IdUsuario) {
        FragmentPendientesVisitasOffline fragment = new FragmentPendientesVisitasOffline();
        Bundle args = new Bundle();
        // The id travels in the arguments Bundle under the same key that onCreate reads, so it
        // survives the system recreating the fragment.
        args.putString(argIdUser, IdUsuario);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();

        // Without arguments nothing is loaded. The list stays empty, so the placeholder is shown.
        if (getArguments() != null) {
            mParamIduser = getArguments().getString(argIdUser);
            dataVisitasOffline = new BDVisitasOffiline(context);
            dataGps = new BDGPS(context);
            visitasPendientesPojosGet.clear();
            visitasPendientesPojosGet = dataVisitasOffline.getDataconErrores(mParamIduser);
            // Logs the BDGPS count under the tag GPS. The same count is queried again on the next
            // line for the check.
            Log.v("GPS", dataGps.getCantidadVisitas(mParamIduser) + "");
            // Only one GPS entry is appended, however large the count is. For example, two visits
            // from getDataconErrores plus a count of 5 give three rows, while a count of 0 leaves
            // two.
            if (dataGps.getCantidadVisitas(mParamIduser) > 0) {
                visitasPendientesPojosGet.add(dataGps.obtenerGPS(mParamIduser));
            }
            // Copies the rows into visitasPendientesPojosSet, which is the list the adapter is
            // built with and whose size onCreateView tests.
            for (int i = 0; i < visitasPendientesPojosGet.size(); i++) {
                visitasPendientesPojosSet.add(visitasPendientesPojosGet.get(i));
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_pendientes_visitas_offline, container, false);
        imageViewVisitasOffline = view.findViewById(R.id.idImagenviewVisitasOffline);
        linearLayoutVisitasOffline = view.findViewById(R.id.idLinearLayoutVisitasOffline);

        // Any entry, including a lone GPS one, switches to the list view. An empty list keeps only
        // the placeholder visible and leaves the RecyclerView unconfigured.
        if (visitasPendientesPojosSet.size() > 0) {
            imageViewVisitasOffline.setVisibility(View.GONE);
            linearLayoutVisitasOffline.setVisibility(View.VISIBLE);
            recyclerViewVisitas = view.findViewById(R.id.idRecyclerviewVisitasPendientes);
            recyclerViewVisitas.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerViewVisitas.setLayoutManager(layoutManager);
            VisitasOfflineAdapter visitasOfflineAdapter = new VisitasOfflineAdapter(context, visitasPendientesPojosSet);
            recyclerViewVisitas.setAdapter(visitasOfflineAdapter);
        } else {
            imageViewVisitasOffline.setVisibility(View.VISIBLE);
            linearLayoutVisitasOffline.setVisibility(View.GONE);
        }
        return view;
    }
}
