/*
 * Shows and hides three floating action buttons stacked above an anchor button fab0.
 * setShowingfabs stores the flag and runs the matching show or hide step. Showing makes the
 * buttons opaque and slides them upward, while hiding slides them back and later fades them out.
 * The shared hideTimer links the two steps.
 */
package com.example.federico.stickerscreatorad3.component_animations;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Space;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabMenuAnimation {
    private FloatingActionButton fab0, fab1, fab2, fab3;

    private Space spaceErase, spaceUndo;

    private boolean showingfabs = false; //fabs non mostrati all'inizio

    private CountDownTimer hideTimer;

    public FabMenuAnimation(FloatingActionButton fab1, FloatingActionButton fab2, FloatingActionButton fab3, FloatingActionButton fab0, Space spaceUndo, Space spaceErase, Context context) {
        this.fab1 = fab1;
        this.fab2 = fab2;
        this.fab3 = fab3;

        this.fab0 = fab0;

        this.spaceErase = spaceErase;
        this.spaceUndo = spaceUndo;
    }

    public void setShowingfabs(boolean showingfabs) {
        this.showingfabs = showingfabs;
        if (showingfabs == true) {
            fab1_show();
        } else {
            fab1_hide();
        }
    }

    public boolean getShowingfabs() {
        return showingfabs;
    }

    /**
     * metodo che fa comparire i fab spostandoli verso l'alto con translationY
     * */
    private void fab1_show(){
        // Stops a fade still pending from an earlier hide, which would otherwise set alpha 0 on
        // buttons that were just shown.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        //setto alpha a tutti così si vedono
        fab1.setAlpha(1);
        fab2.setAlpha(1);
        fab3.setAlpha(1);

        // Heights are read at call time and are zero before layout. With fab0 at 56 and fab1 at
        // 40, spaceErase goes to -96 and spaceUndo to -136.
        spaceErase.setY(-fab0.getHeight() -fab1.getHeight());
        spaceUndo.setY(-fab0.getHeight() -fab1.getHeight()*2);

        //animazione da 0 ad alta
        fab1.animate().translationY(-fab0.getHeight());
        // fab2 sits just above spaceErase, and fab3 just above spaceUndo.
        fab2.animate().translationY(spaceErase.getY() - spaceErase.getHeight());
        fab3.animate().translationY(spaceUndo.getY() - spaceUndo.getHeight());
    }
    /**
     * metodo che riporta i fab alla posizione iniziale e poi li rende trasparenti
     * */
    private void fab1_hide(){
        fab1.animate().translationY(0).setDuration(200);
        fab2.animate().translationY(0).setDuration(200);
        fab3.animate().translationY(0).setDuration(200);

        //imposto alpha a 0 alla fine dell'animazione
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        // Runs for 250 ms, so the fade happens after the 200 ms slide back to zero has finished.
        hideTimer = new CountDownTimer(250, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                fab1.setAlpha(0);
                fab2.setAlpha(0);
                fab3.setAlpha(0);
            }
        }.start();
    }

}
