/*
 * Builds the vehicle checklist screen. Each item from Static.retornaChecklistVeiculo becomes a row
 * with OK and not-OK buttons, grouped under divider headings and followed by an observation field.
 * Answers are kept in the shared OK and problem lists in Static.getVariaveis(), not in the views,
 * so the screen is rebuilt on every onResume and each row restores its state from those lists.
 * Marking a problem offers a photo; on return, onResume first turns the bitmap left in the shared
 * variables into a problem event and then rebuilds. Once enough items are answered, the answers
 * and observation are recorded as a checklist event and TelaServicos opens.
 */
package com.galvizo.fleetexpert.garbage.telas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvizo.fleetexpert.garbage.R;
import com.galvizo.fleetexpert.garbage.util.GpsUtil;
import com.galvizo.fleetexpert.garbage.util.Static;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

public class TelaCheckList extends TelaGarbage {

    private static final String TAG = "TelaCheckList";

    LinearLayout linearLayoutChecks;
    /**
     * Counts taps across all divider headings and across rebuilds within this activity instance;
     * see newDivider.
     */
    int counterClick = 0;
    /**
     * Held so onDestroy can dismiss a photo prompt that is still showing, which would otherwise
     * leak its window.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The same menu flag shows the up arrow here and, in onBackPressed, decides whether back
        // leaves the screen.
        if(Static.getVariaveis().isMenu())
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

        GpsUtil.gpsStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The photo must be handled before the rebuild that follows. Both run on every resume,
        // including the return from TelaFoto.
        verificaFoto();

        carregaTelaCheck();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {

        // Without the menu flag, back does nothing, so the screen can only be left through the
        // next action; the up arrow is routed here too.
        if(Static.getVariaveis().isMenu())
            super.onBackPressed();
    }

    /**
     * Encodes a bitmap left in the shared variables as a JPEG at quality 100, Base64-encodes it
     * (DEFAULT inserts line breaks), frees the bitmap and records it as a photo of the item saved
     * in problem. With no bitmap, it only clears the field.
     */
    private void verificaFoto() {
        if (Static.getVariaveis().getBitmap() != null)
            try {
                Bitmap bitmap = Static.getVariaveis().getBitmap();

                ByteArrayOutputStream bstream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bstream);
                byte[] byteArray = bstream.toByteArray();
                String base64Foto = Base64.encodeToString(byteArray, Base64.DEFAULT);

                Static.getVariaveis().getBitmap().recycle();

                Static.adicionaEventoCheckListItemProblema(this, problem, base64Foto);

            } catch (Exception e) {
                e.printStackTrace();
            }
        // Cleared even when encoding fails, so the same bitmap is not processed again on the next
        // resume.
        Static.getVariaveis().setBitmap(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_action_next:
                loadNextScreen();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * The answer count is the sum of both list sizes. The click handlers keep an item in at most
     * one list, so this equals the number of distinct answered rows.
     */
    private void loadNextScreen() {

        int quantidadeDoCheckListRespondida = Static.getVariaveis().getListChecksOk().size() + Static.getVariaveis().getListChecksProblem().size();

        // && binds tighter than ||. In debug mode one answer is enough. Otherwise the answer count
        // must reach the number of rows shown (the vehicle's list), e.g. 10 items with 6 OK and
        // 3 problems gives 9, which shows the toast.
        if ( Static.debugCheckList && quantidadeDoCheckListRespondida >= 1 || quantidadeDoCheckListRespondida >= Static.retornaChecklistVeiculo().size()) {

            // An existing map is reused, so entries from an earlier pass stay. Each answered
            // item's full string is the key, with 1 for OK and 2 for problem.
            if (Static.getVariaveis().getMapaCheckList() == null)
                Static.getVariaveis().setMapaCheckList(new HashMap<String, Integer>());

            for (String item : Static.getVariaveis().getListChecksOk())
                Static.getVariaveis().getMapaCheckList().put(item, 1);
            for (String item : Static.getVariaveis().getListChecksProblem())
                Static.getVariaveis().getMapaCheckList().put(item, 2);

            EditText textObs = findViewById(R.id.checklist_obs_text);

            Static.adicionaEventoCheckList(this, Static.getVariaveis().getMapaCheckList(), textObs.getText().toString());

            Intent i = new Intent(this, TelaServicos.class);
            startActivityForResult(i, 0);

            // Finishing removes the checklist from the back stack, so leaving TelaServicos does
            // not return to it.
            finish();

        } else {
            Log.d(TAG, "OK " + Static.getVariaveis().getListChecksOk().size() +
                    " nOK " + Static.getVariaveis().getListChecksProblem().size() +
                    " TOTAL " + Static.getDadosSistema().getListChecks().size());
            Toast.makeText(this, getString(R.string.completar_check_list), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the whole list on each call. Item strings are split on commas: the first field is
     * the row label, and a third field, when present, is the group. A new group value adds a
     * divider, and an item with fewer than three fields inherits the current group. For example,
     * "A,x,G" followed by "B,y" yields a G divider and the key "B,y,G". An item that comes before
     * any group gets a trailing comma, as in "B,y,".
     */
    private void carregaTelaCheck() {
        // The observation typed before a rebuild (e.g. a photo taken) is kept.
        EditText textObs = findViewById(R.id.checklist_obs_text);

        // setContentView discards the previous view tree, but textObs still refers to the old
        // field, which is how its text is carried over.
        setContentView(R.layout.activity_check_list);

        linearLayoutChecks = findViewById(R.id.linearLayoutChecks);

        //É necessário remover os views antes de adicionar
        while (linearLayoutChecks.getChildCount() != 0) {
            linearLayoutChecks.removeView(linearLayoutChecks.getChildAt(0));
        }

        String grupAtual = "";
        // A null list leaves only the observation heading and field.
        List<String> checkList = Static.retornaChecklistVeiculo();
        if (checkList != null)
            for (String item : checkList) {
                Log.d(TAG, "Add item: " + item);
                //garante que tem o grupo no array
                String[] campos = item.split(",");
                if (campos.length > 2) {
                    if (!grupAtual.equals(campos[2])) {
                        grupAtual = campos[2];
                        newDivider(campos[2], linearLayoutChecks);
                    }
                } else {
                    item += "," + grupAtual;
                }

                // The possibly extended item string is the key stored in the answer lists, so it
                // stays the same across rebuilds as long as the source list does.
                newGroup(campos[0], item, linearLayoutChecks);
            }

        newDivider("Observação", linearLayoutChecks);
        ((EditText) newTextField(linearLayoutChecks)).setText(textObs != null ? textObs.getText() : "");

        Button next = findViewById(R.id.buttonContinue);
        if (next != null) {
            next.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    loadNextScreen();
                }
            });
        }
    }

    private View newDivider(String texto, final LinearLayout linearLayoutChecks) {

        Log.d(TAG, "Criando divider " + texto);

        TextView view = new TextView(this);
        //Centraliza o texto
        view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        if (Build.VERSION.SDK_INT < 23)
            view.setTextAppearance(this, android.R.style.TextAppearance_Large);
        else
            view.setTextAppearance(android.R.style.TextAppearance_Large);

        view.setText(texto);
        // Mais de 15 toques no divisor marcam todos os itens como OK
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                counterClick++;
                // Taps on different headings add up. Each tap past the fifteenth calls the OK
                // handler of every row whose root is a LinearLayout, moving problem rows to the OK
                // list; calling it again on rows already marked OK changes nothing.
                if (counterClick > 15) {
                    for (int i = 0; i < linearLayoutChecks.getChildCount(); i++) {
                        View view = linearLayoutChecks.getChildAt(i);
                        if (view instanceof LinearLayout) {
                            Button buttonOk = view.findViewById(R.id.buttonOk);
                            if (buttonOk != null)
                                buttonOk.callOnClick();
                        }
                    }
                }
            }
        });

        linearLayoutChecks.addView(view, linearLayoutChecks.getChildCount());

        return view;
    }

    private View newTextField(LinearLayout linearLayoutChecks) {

        Log.d(TAG, "Criando textField");

        EditText view = new EditText(this);

        // The height is given in pixels.
        view.setHeight(150);

        //Centraliza o texto
        view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        // Reusing the layout's id lets loadNextScreen and the next rebuild find this field with
        // findViewById.
        view.setId(R.id.checklist_obs_text);

        linearLayoutChecks.addView(view, linearLayoutChecks.getChildCount());

        return view;
    }

    private View newGroup(final String texto, final String item, LinearLayout linearLayoutChecks) {
        Log.d(TAG, "Criando texto " + texto + " item " + item);

        // Inflated with the parent only for layout params and not attached; addView below appends
        // it at the end.
        View rowView = LayoutInflater.from(this).inflate(R.layout.item_check_list, linearLayoutChecks, false);

        TextView textTitle = rowView.findViewById(R.id.textCondicao);
        final Button buttonOk = rowView.findViewById(R.id.buttonOk);
        final Button buttonNotOk = rowView.findViewById(R.id.buttonNotOk);

        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setButtonOk(buttonOk, buttonNotOk);
                //add para envio
                if (!Static.getVariaveis().getListChecksOk().contains(item)) {
                    Static.getVariaveis().getListChecksOk().add(item);
                }
                if (Static.getVariaveis().getListChecksProblem().contains(item)) {
                    Static.getVariaveis().getListChecksProblem().remove(item);
                }
            }
        });

        buttonNotOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setButtonNotOk(buttonOk, buttonNotOk);
                //add na lista para envio
                if (Static.getVariaveis().getListChecksOk().contains(item)) {
                    Static.getVariaveis().getListChecksOk().remove(item);
                }
                if (!Static.getVariaveis().getListChecksProblem().contains(item))
                    Static.getVariaveis().getListChecksProblem().add(item);

                // The item is already recorded as a problem before the photo prompt, so declining
                // keeps the answer without a photo.
                showDialogRequestPhoto(item);
            }
        });

        // Restores the row's look after a rebuild; an unanswered row keeps both buttons as the
        // layout defines them.
        if (Static.getVariaveis().getListChecksOk().contains(item)) {
            setButtonOk(buttonOk, buttonNotOk);
        } else if (Static.getVariaveis().getListChecksProblem().contains(item))
            setButtonNotOk(buttonOk, buttonNotOk);

        textTitle.setText(texto);

        linearLayoutChecks.addView(rowView, linearLayoutChecks.getChildCount());

        return rowView;
    }


    /**
     * The chosen button is disabled so tapping it again does nothing, while the other button stays
     * enabled so the answer can be switched.
     */
    void setButtonOk(Button buttonOk, Button buttonNotOk) {
        buttonOk.setEnabled(false);
        buttonNotOk.setEnabled(true);

        buttonOk.setBackground(getResources().getDrawable(R.drawable.checklistverde));
        buttonNotOk.setBackground(getResources().getDrawable(R.drawable.checklistcinzanok));
    }

    void setButtonNotOk(Button buttonOk, Button buttonNotOk) {
        buttonOk.setEnabled(true);
        buttonNotOk.setEnabled(false);

        buttonOk.setBackground(getResources().getDrawable(R.drawable.checklistcinzaok));
        buttonNotOk.setBackground(getResources().getDrawable(R.drawable.checklistvermelho));
    }

    /**
     * Static, so the item chosen for a photo is still available when verificaFoto reads it after
     * returning from TelaFoto, even in a new activity instance.
     */
    private static String problem;

    private void showDialogRequestPhoto(final String itemProblema) {
        alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setMessage(R.string.dialog_foto)
                .setNegativeButton(R.string.nao, null)
                .setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        // Saved before opening the photo screen; verificaFoto attaches the
                        // returned photo to this item.
                        problem = itemProblema;
                        loadPhotoScreen();
                    }
                })
                .create();

        alertDialog.show();
    }

    private void loadPhotoScreen() {

        Log.d(TAG, "Carregando foto...");

        Intent i = new Intent(this, TelaFoto.class);
        // On return, onResume picks up the photo from the shared bitmap.
        startActivityForResult(i, 0);
    }

    static final int REQUEST_IMAGE_CAPTURE = 1;


}
