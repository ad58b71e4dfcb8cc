// Stand-in for Play services' Task: an already finished result, handed to success listeners on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult resultado;

    public Task(TResult resultado) {
        this.resultado = resultado;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(resultado));
        return this;
    }
}
