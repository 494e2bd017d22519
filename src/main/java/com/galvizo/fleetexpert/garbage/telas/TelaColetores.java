/*
 * Lets the user build the shared list of collectors in Static.getVariaveis(), capped at five. A
 * numeric matricula typed in a dialog is looked up in the system's collector list. A match can be
 * confirmed and added directly, while an unknown or declined one gets a placeholder name and goes
 * to TelaFoto. The static coletor field holds that pending collector across the photo screen, and
 * verificaFoto adds it on the next onResume, before the layout is rebuilt. Rows are removed by
 * tapping them, and onDestroy emits a collectors event if the list differs from the snapshot taken
 * in onCreate.
 */
package com.galvizo.fleetexpert.garbage.telas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.galvizo.fleetexpert.garbage.R;
import com.galvizo.fleetexpert.garbage.pojo.interno.AdapterListView;
import com.galvizo.fleetexpert.garbage.pojo.interno.Coletor;
import com.galvizo.fleetexpert.garbage.pojo.interno.ItemListView;
import com.galvizo.fleetexpert.garbage.util.GpsUtil;
import com.galvizo.fleetexpert.garbage.util.Static;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TelaColetores extends TelaGarbage {

    private static final String TAG = TelaColetores.class.getSimpleName();
    private ListView listOcupantes;
    /**
     * Collector waiting for the photo step, written by the registration dialogs and read by
     * verificaFoto; being static, it stays set even if the activity instance is recreated while
     * TelaFoto is open.
     */
    private static Coletor coletor;
    /**
     * Most recently shown dialog, reassigned by every show method; onDestroy dismisses only this
     * one.
     */
    private AlertDialog alertDialog;
    /**
     * Snapshot of the collector list taken in onCreate, compared in onDestroy to decide whether a
     * change event is emitted.
     */
    private List<Coletor> listColetorAntigo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new ArrayList is required: holding the shared list itself would make the onDestroy
        // comparison always equal.
        listColetorAntigo = new ArrayList<>(Static.getVariaveis().getListColetores());
        for ( Coletor coletorL: listColetorAntigo)
            Log.d(TAG, "Coletor cadastrado: " + coletorL);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The up arrow appears only when the screen was reached from the menu, the same case in
        // which loadNextActivity does a plain back.
        if (Static.getVariaveis().isMenu() && getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // verificaFoto must run before loadActivity so that a collector added from a returned
        // photo shows up in the rebuilt list.
        GpsUtil.gpsStart(this);
        verificaFoto();
        loadActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alertDialog != null)
            alertDialog.dismiss();
        Log.d(TAG, "Finalizando...");
        for ( Coletor coletorL: Static.getVariaveis().getListColetores())
            Log.d(TAG, "Coletor novo cadastrado: " + coletorL);
        // List.equals compares size and each element in order using Coletor.equals, so an add, a
        // removal or a reorder all count as a change; an add made in verificaFoto also makes the
        // lists differ.
        if ( !listColetorAntigo.equals(Static.getVariaveis().getListColetores()) )
            Static.adicionaEventoColetores(getApplicationContext(), Static.getVariaveis().getListColetores());
    }

    /**
     * Consumes the bitmap left in the shared variables. A usable bitmap is compressed to JPEG at
     * quality 100, Base64-encoded and sent together with the pending collector. A recycled one
     * sends a collectors event for that collector alone. Either way the collector is then appended
     * to the list. The bitmap is cleared last, even after an exception, so a later resume cannot
     * add the same collector a second time.
     */
    private void verificaFoto() {
        try {
            if (Static.getVariaveis().getBitmap() != null) {
                Log.d(TAG, "Recebi bitmap...");
                Bitmap bitmap = Static.getVariaveis().getBitmap();
                if ( !bitmap.isRecycled() ) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    Static.adicionaEventoColetorFoto(this, coletor, encoded);
                } else {
                    Static.adicionaEventoColetores(this, Collections.singletonList(coletor));
                }

                Log.d(TAG, "Add Coletor..." + Static.gson.toJson(coletor));
                Static.getVariaveis().getListColetores().add(coletor);
            }
        } catch (Exception e) {
            // Any exception lands here, not only one from a recycled bitmap; if it happened before
            // the add, the collector is not listed.
            Log.d(TAG, "Bitmap recycled...6");
        }
        Static.getVariaveis().setBitmap(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
            // Nothing is inflated, so the options menu stays empty.
            return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is routed through onBackPressed so it takes the same branch as the back
        // key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        loadNextActivity();
    }

    /**
     * When the screen was opened from the menu, a normal back returns there; otherwise TelaMenu is
     * started and this screen finished, so back leads to the menu instead of whatever came before.
     */
    private void loadNextActivity() {
        if (Static.getVariaveis().isMenu())
            super.onBackPressed();
        else {
            startActivityForResult(new Intent(this, TelaMenu.class), 0);
            finish();
        }
    }

    public void loadActivity() {
        // The whole layout is inflated again on each resume, so every view lookup and listener
        // below is set up anew against fresh views.
        setContentView(R.layout.acticity_coletores);

        listOcupantes = findViewById(R.id.listColetores);

        loadButtons();
    }

    private void loadButtons() {
        Button buttonCadastra = findViewById(R.id.buttonCadastra);
        if (buttonCadastra != null) {
            buttonCadastra.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tentaCadastrarColetor();
                }
            });
        }
        Button buttonRemove = findViewById(R.id.buttonRemove);
        if (buttonRemove != null) {
            // Enabled only when there is something to remove; loadButtons runs again after each
            // add or removal to refresh this state.
            if (Static.getVariaveis().getListColetores().size() > 0)
                buttonRemove.setEnabled(true);
            else
                buttonRemove.setEnabled(false);
            buttonRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This button removes nothing and only shows the message_remover_coletor
                    // snackbar; the actual removal starts from a row click set up in loadListView.
                    if ( getCurrentFocus() != null )
                        Snackbar.make(getCurrentFocus(), R.string.message_remover_coletor, Snackbar.LENGTH_SHORT).show();
                }
            });
        }

        Button buttonContinue = findViewById(R.id.buttonContinue);
        if (buttonContinue != null) {
            buttonContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadNextActivity();
                }
            });
        }

        // Called last so that every button refresh, such as the one after a removal, also rebuilds
        // the list.
        loadListView();
    }

    private void tentaCadastrarColetor() {
        // At most five collectors: with five already listed no dialog opens, and the snackbar is
        // skipped silently if no view has focus.
        if (Static.getVariaveis().getListColetores().size() >= 5) {
            if ( getCurrentFocus() != null)
                Snackbar.make(getCurrentFocus(), R.string.message_numero_maximo_coletores, Snackbar.LENGTH_SHORT).show();
        }
        else
            showDialogCadastraColetor();
    }

    private void showDialogRemove(int selecionado) {
        // A position of -1 is treated as the first row.
        if (selecionado == -1) selecionado = 0;

        Log.d(TAG, "Tentando remover " + selecionado + " de " + Static.getVariaveis().getListColetores().size());

        // Out-of-range positions do nothing; for example, position 3 with three collectors shows
        // no dialog.
        if (Static.getVariaveis().getListColetores().size() > selecionado) {
            try {
                alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                        .setTitle(getString(R.string.titulo_remover_ocupante)).setMessage(Static.getVariaveis().getListColetores().get(selecionado).getNome())
                        .setPositiveButton(R.string.ok, null)
                        .setNegativeButton(R.string.voltar, null)
                        .create();

                alertDialog.show();

                // Copy needed because the lambda can only capture an effectively final variable,
                // and selecionado may be reassigned above.
                int finalSelecionado = selecionado;
                // The listener is attached after show() because AlertDialog creates its buttons
                // only then. Replacing it this way also drops the automatic dismiss, so the dialog
                // closes only through the explicit dismiss below.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
                    try {
                        Log.d(TAG, "Removendo " + finalSelecionado + " - " + Static.gson.toJson(Static.getVariaveis().getListColetores().get(finalSelecionado)));
                        if (Static.getVariaveis().getListColetores().size() >= finalSelecionado) {
                            Static.getVariaveis().getListColetores().remove(finalSelecionado);
                        }
                        loadButtons();
                        alertDialog.dismiss();
                    } catch (Exception ignored) { }
                });
            } catch (Exception e) {
                Log.w(TAG, "showDialogRemove  " + e.getMessage());
            }
        }
    }

    /**
     * Asks for a numeric matricula using the dialog_text layout, with its image and finish button
     * hidden. An empty entry only shows an error. Otherwise the collector is looked up in
     * getDadosSistema's list, which is separate from the selected list in getVariaveis.
     */
    private void showDialogCadastraColetor() {
        try {
            LayoutInflater li = LayoutInflater.from(this);
            View promptsView = li.inflate(R.layout.dialog_text, null);

            promptsView.findViewById(R.id.ImageView).setVisibility(View.GONE);
            promptsView.findViewById(R.id.buttonFinalizar).setVisibility(View.GONE);

            final EditText editMatricula = promptsView.findViewById(R.id.editText);
            editMatricula.setInputType(InputType.TYPE_CLASS_NUMBER);

            alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                    .setView(promptsView)
                    .setTitle(getString(R.string.titulo_ocupante_cadastro))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String texto = editMatricula.getText().toString();
                            if (texto.isEmpty()) {
                                if ( getCurrentFocus() != null)
                                    Snackbar.make(getCurrentFocus(), R.string.message_coletor_invalido, Snackbar.LENGTH_SHORT).show();
                            } else {
                                // The lookup goes through contains and indexOf on an object built
                                // from the matricula alone, so it matches whatever Coletor.equals
                                // compares.
                                coletor = new Coletor(texto);
                                // Verifica se jah existe na lista
                                if ( !Static.getDadosSistema().getListColetores().contains(coletor)) {
                                    // Unknown matricula: a placeholder name built from it is set
                                    // before the photo step.
                                    coletor.setNome(getString(R.string.nome_novo_coletor, coletor.getMatricula()));
                                    showDialogNewColetor(getString(R.string.titulo_coletor_nao_encontrado));
                                } else {
                                    int indexOf = Static.getDadosSistema().getListColetores().indexOf(coletor);
                                    if (Static.getDadosSistema().getListColetores().size() > indexOf) {
                                        // The stored system entry replaces the one built from the
                                        // matricula, so the confirmed collector carries its
                                        // registered name.
                                        coletor = Static.getDadosSistema().getListColetores().get(indexOf);
                                        showDialogConfirmColetor(coletor);
                                    }
                                }
                            }
                        }
                    })
                    .setNegativeButton(R.string.voltar, null).create();
            alertDialog.show();
        } catch (Exception e) {
            Log.w(TAG, "showDialogCadastraColetor  " + e.getMessage());
        }
    }

    /**
     * Asks whether the found collector is the right person. OK adds it to the selected list
     * without a photo, and No switches to the photo flow.
     */
    private void showDialogConfirmColetor(final Coletor coletor) {
        alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle(getString(R.string.titulo_confirma_coletor, coletor.getNome()))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // contains prevents a duplicate when the same matricula is confirmed
                        // twice.
                        if (!Static.getVariaveis().getListColetores().contains(coletor))
                            Static.getVariaveis().getListColetores().add(coletor);
                        loadButtons();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining keeps the matricula but takes a copy with the placeholder name
                        // before the photo flow, so the registered collector keeps its name.
                        TelaColetores.this.coletor = new Coletor(coletor.getMatricula());
                        TelaColetores.this.coletor.setNome(getString(R.string.nome_novo_coletor, coletor.getMatricula()));
                        showDialogNewColetor(getString(R.string.titulo_adicionar_coletor));
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Last confirmation before the photo screen. Declining only closes the dialog and nothing is
     * added, because verificaFoto adds the pending collector only when a bitmap is present.
     */
    private void showDialogNewColetor(String titulo) {
        alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle(titulo)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadPhotoScreen();
                    }
                })
                .setNegativeButton(R.string.nao, null).create();
        alertDialog.show();
    }

    private void loadPhotoScreen() {
        // The request code is not read back; verificaFoto picks up the outcome from the shared
        // bitmap when this screen resumes.
        startActivityForResult(new Intent(this, TelaFoto.class), 0);
    }

    private void loadListView() {
        ArrayList<ItemListView> items = new ArrayList<>();

        // A null shared list is replaced by an empty one so the size and add calls elsewhere in
        // this class do not fail.
        if (Static.getVariaveis().getListColetores() == null)
            Static.getVariaveis().setListColetores(new ArrayList<>());

        int i = 1;
        // The loop iterates a copy so that removing entries from the shared list cannot break it.
        // Null entries are dropped and not numbered, which keeps row positions aligned with list
        // indices: [A, null, B] gives rows A#1 and B#2 and leaves [A, B], so tapping row 1 removes
        // B.
        List<Coletor> listCol = new ArrayList<>(Static.getVariaveis().getListColetores());

        for (Coletor coletor : listCol) {
            if (coletor == null)
                Static.getVariaveis().getListColetores().remove(coletor);
            else {
                items.add(new ItemListView(coletor.getNome(), i));
                i++;
            }
        }

        AdapterListView adapter = new AdapterListView(this, items);
        listOcupantes.setAdapter(adapter);
        listOcupantes.setCacheColorHint(0);
        // Both long and short taps open the removal dialog for the tapped row.
        listOcupantes.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDialogRemove(position);
                return true;
            }
        });
        listOcupantes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDialogRemove(position);
            }
        });
    }
}
