/*
 * Shows the driver's current demand on a map, drawing route segments as polylines and route points
 * as symbols, and drives the accept, interrupt and detour flows from its buttons. onCreate builds
 * the broadcast receiver, reads the line width and inflates the layout. It then requests the map
 * asynchronously; onMapReady loads the style, registers the icon images by name and redraws
 * through atualizaPontosMapa. The static fields camera, showInfo, WIDTH and the polyline and
 * point-of-interest lists are shared by every instance; camera is written back to the shared
 * variables on destroy. Other screens trigger a button reload and redraw by calling
 * enviaBroadCast, and aceitaDemanda and finalizaDesvio are static so they can run from other
 * activities.
 */
package com.galvizo.fleetexpert.garbage.telas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvizo.fleetexpert.garbage.R;
import com.galvizo.fleetexpert.garbage.pojo.Demanda;
import com.galvizo.fleetexpert.garbage.pojo.PontoMapa;
import com.galvizo.fleetexpert.garbage.pojo.Relato;
import com.galvizo.fleetexpert.garbage.pojo.Servico;
import com.galvizo.fleetexpert.garbage.pojo.Trecho;
import com.galvizo.fleetexpert.garbage.services.MyApp;
import com.galvizo.fleetexpert.garbage.services.RealtimeAppConfig;
import com.galvizo.fleetexpert.garbage.util.GpsUtil;
import com.galvizo.fleetexpert.garbage.util.Static;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.annotation.OnSymbolClickListener;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;
import java.util.List;

public class TelaMapa extends TelaGarbage implements OnMapReadyCallback {
	public static final String TAG = "TelaMapa";
	/**
	 * Camera modes kept in camera: FOLLOW tracks the last known location with its bearing, while
	 * any other value lets atualizaPontosMapa fit the drawn lines and points instead.
	 */
	private static final int FIT = 0;
	private static final int FOLLOW = 1;
	private static final int TOTAL = 2;
	/**
	 * Icon sizes in dp: flags and pins use the larger size, the per-point markers registered as
	 * "dotGreen" and "dotRed" the smaller one.
	 */
	private static final int ICON_SIZE = 40;
	private static final int ICON_SIZE_SMALL = 20;
	private MapView mapView;
	BroadcastReceiver broadcastReceiver;
	private SymbolManager symbolManager;
	private List<Symbol> symbols = new ArrayList<>();
	Button buttonInterromper;
	Button buttonContinue;
	Button buttonBack;
	/**
	 * Static, so every instance shares it; setLineWidth overwrites it on each onCreate, and every
	 * polyline built afterwards reads it.
	 */
	private static float WIDTH = 3; //espessura da linha
	private MapboxMap mapboxMap;
	/**
	 * When true, an accepted demand is still drawn as its full segment-coloured route instead of
	 * the done, current and upcoming progress view.
	 */
	private static boolean showInfo = false;
	/**
	 * Read from the shared variables once, when the class is initialised. onDestroy writes it
	 * back, and carregaTelaMapa forces FOLLOW when there is no demand.
	 */
	private static int camera = Static.getVariaveis().getCamera();
	/**
	 * Both lists are replaced with new ones on every full redraw; on a redraw without points they
	 * keep their previous contents, which the camera step still reads.
	 */
	private static List<PolylineOptions> polylineOptionsList = new ArrayList<>();
	private static List<LatLng> pontoInteresseList = new ArrayList<>();
	private ProgressBar progressDemanda;

	/**
	 * Built with the application context when the activity is created; onMapReady rasterises each
	 * one into the map style under a name that atualizaPontosMapa refers to.
	 */
	IconicsDrawable start = new IconicsDrawable(MyApp.getContext())
			.icon(FontAwesome.Icon.faw_flag)
			.color(0xFF00CF00)
			.sizeDp(ICON_SIZE);
	IconicsDrawable finishGreen = new IconicsDrawable(MyApp.getContext())
			.icon(FontAwesome.Icon.faw_flag_checkered)
			.color(0xFF00CF00)
			.sizeDp(ICON_SIZE);
	IconicsDrawable finishRed = new IconicsDrawable(MyApp.getContext())
			.icon(FontAwesome.Icon.faw_flag_checkered)
			.color(0xFFCF0000)
			.sizeDp(ICON_SIZE);
	IconicsDrawable pinGreen = new IconicsDrawable(MyApp.getContext())
			.icon(FontAwesome.Icon.faw_map_pin)
			.color(0xFF00CF00)
			.sizeDp(ICON_SIZE);
	IconicsDrawable pinRed = new IconicsDrawable(MyApp.getContext())
			.icon(FontAwesome.Icon.faw_map_pin)
			.color(0xFFCF0000)
			.sizeDp(ICON_SIZE);
	IconicsDrawable mapMarkerGreen = new IconicsDrawable(MyApp.getContext())
			.icon(FontAwesome.Icon.faw_map_marker)
			.color(0xFF00CF00)
			.sizeDp(ICON_SIZE_SMALL);
	IconicsDrawable mapMarkerRed = new IconicsDrawable(MyApp.getContext())
			.icon(FontAwesome.Icon.faw_map_marker)
			.color(0xFFCF0000)
			.sizeDp(ICON_SIZE_SMALL);
	/**
	 * Action used for both sending and registering the local broadcast, so the two sides must keep
	 * using this constant.
	 */
	public static String MESSAGE = "broadcast.message.tela.mapa";

	/**
	 * The flag travels as extra "VALUE" and the receiver passes it as atualizaPontosMapa. false
	 * only refreshes buttons, header, progress bar and a FOLLOW camera; true rebuilds all lines
	 * and symbols.
	 */
	public static void enviaBroadCast(Context context, boolean atualizaPontos) {
		Intent intent = new Intent(MESSAGE);
		intent.putExtra("VALUE", atualizaPontos);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// MapView requires each lifecycle call to be forwarded to it. The receiver is registered
		// only between onStart and onStop, so broadcasts sent while the screen is stopped are
		// missed; the redraw in onResume catches up.
		mapView.onStart();
		LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter(MESSAGE));
	}

	@Override
	protected void onStop() {
		super.onStop();
		mapView.onStop();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on while the map is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Created before the layout so it already exists when onStart registers it. Each broadcast
		// reloads the buttons first, then redraws with the flag it carries.
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d(TAG, "onReceive "+intent.getBooleanExtra("VALUE", false));
				carregaBotoesTelaMapa();
				atualizaPontosMapa(intent.getBooleanExtra("VALUE", false));
			}
		};
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayUseLogoEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// Mapbox must be initialised with the access token before setContentView inflates the
		// MapView, so this call has to stay ahead of carregaTelaMapa.
		Mapbox.getInstance(getApplicationContext(), getString(R.string.mapbox_key));
		setLineWidth();
		carregaTelaMapa(savedInstanceState);
	}

	/**
	 * Any failure, such as a missing key or a value that is not a number, falls back to a width of
	 * 3; a value of "4.5" gives 4.5.
	 */
	private void setLineWidth() {
		try {
			WIDTH = Float.parseFloat(RealtimeAppConfig.getValorFromChave("ce_espessura_linha"));
		} catch (Exception ex) {
			WIDTH = 3;
			Log.d(TAG, "Erro set width: "+ ex.getMessage());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// Starts GPS and then runs a full redraw with atualizouPontos true, so the camera may also
		// recentre on the location when nothing is drawn.
		GpsUtil.gpsStart(this);
		carregaBotoesTelaMapa();
		atualizaPontosMapa(true, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "Destruindo telaMapa");
		// A null check is needed because carregaTelaMapa only assigns the view when the layout
		// contains it.
		if (mapView != null)
			mapView.onDestroy();
		// Saves the current camera mode so a later instance of the screen starts in the same mode.
		Static.getVariaveis().setCamera(camera);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow goes through onBackPressed so that an unaccepted demand is cleared, the
			// same as with the hardware back key.
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * With no demand it shows a toast and forces FOLLOW before the layout is set. mapView.onCreate
	 * must come before getMapAsync, and onMapReady runs later, once the map is available. The
	 * stored zoom value is passed to the view's camera distance.
	 */
	private void carregaTelaMapa(Bundle savedInstanceState) {
		Log.i(TAG, "Verificando demanda " + Static.getVariaveis().getDemanda());
		if (Static.getVariaveis().getDemanda() == null) {
			Toast.makeText(this, getString(R.string.toast_sem_demanda_cadastrada), Toast.LENGTH_SHORT).show();
			camera = FOLLOW;
		}
		setContentView(R.layout.activity_mapa);
		progressDemanda = findViewById(R.id.progressDemanda);
		mapView = findViewById(R.id.map);
		if (mapView != null) {
			mapView.onCreate(savedInstanceState);
			mapView.getMapAsync(this);
			mapView.setCameraDistance(Static.getVariaveis().getZoom());
		}
		buttonInterromper = findViewById(R.id.buttonInterromper);
		buttonContinue = findViewById(R.id.buttonContinue);
		buttonBack = findViewById(R.id.buttonBack);
	}

	/**
	 * Yes either opens the odometer/hour-meter popup, when the system field is set (default
	 * false), or accepts the current demand directly through aceitaDemanda.
	 */
	private void showDialogConfirm() {
		AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme)
			.setTitle(R.string.confirm)
			.setMessage(R.string.confirm_demanda)
			.setIcon(android.R.drawable.stat_notify_error)
			.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (Static.getDadosSistema().isCampo("carregaPopupHodometroHorimetro", false)) {
						Static.carregaPopHorimetroObservacoes(Static.TIPO_ACEITE, TelaMapa.this);
					} else {
						TelaMapa.aceitaDemanda(Static.getVariaveis().getDemanda(), TelaMapa.this);
					}
				}
			})
			.setNegativeButton(R.string.nao, null)
			.create();
		dialog.show();
	}

	/**
	 * Leaving the screen with a demand that was only previewed and never accepted clears it from
	 * the shared variables; an accepted demand is kept.
	 */
	@Override
	public void onBackPressed() {
		Demanda demanda = Static.getVariaveis().getDemanda();
		if (demanda != null && !demanda.isAceito()) {
			Static.getVariaveis().setDemanda(null);
		}
		super.onBackPressed();
	}

	/**
	 * Each call replaces the three click listeners and then sets visibility by state. In a detour,
	 * Continue is hidden and Back becomes "finish detour". With no demand or an accepted one, both
	 * are hidden and the interrupt button shows return or interrupt. An unaccepted demand outside
	 * a detour shows Continue.
	 */
	private void carregaBotoesTelaMapa() {
		Log.d(TAG, "carregaBotoesTelaMapa");
		if (buttonContinue != null) {
			buttonContinue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialogConfirm();
				}
			});
		}
		if (buttonBack != null) {
			buttonBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// During a detour the back button ends the detour and stays on the screen
					// instead of leaving it.
					if (Static.getVariaveis().isDesvio()) {
						finalizaDesvio(TelaMapa.this);
					} else {
						onBackPressed();
					}
				}
			});
		}
		if (buttonInterromper != null) {
			buttonInterromper.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Not yet interrupted: after confirmation the flag is toggled to true, the
					// buttons are reloaded, and sequential routes are offered navigation to the
					// base or landfill point. Already interrupted: the flag is toggled back and
					// the screen is refreshed.
					if (!Static.getVariaveis().isInterromper()) {
						final AlertDialog alertDialog = new AlertDialog.Builder(TelaMapa.this, R.style.AlertDialogTheme)
							.setTitle(R.string.aviso)
							.setMessage(R.string.dialog_interromper)
							.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									Static.getVariaveis().setInterromper(!Static.getVariaveis().isInterromper());
									carregaBotoesTelaMapa();
									// Routes that are not sequential skip the navigation offer and
									// only change the interrupt flag.
									if (!Static.isRotaNaoSequencial(Static.getVariaveis().getDemanda())) {
										AlertDialog alertDialogCarregar = new AlertDialog.Builder(TelaMapa.this, R.style.AlertDialogTheme)
											.setTitle(R.string.aviso)
											.setMessage(R.string.dialog_deseja_carregar_rota)
											.setPositiveButton(R.string.base, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialogInterface, int i) {
													// Base and aterro are filled during a redraw from
													// segment classifications ("retorno",
													// "aterro"/"descarga"), so either can still be null
													// here and the choice then does nothing.
													if (Static.getVariaveis().getDemanda().getBase() != null) {
														abreRota(Static.getVariaveis().getDemanda().getBase());
													}
												}
											})
											.setNeutralButton(R.string.aterro, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialogInterface, int i) {
													if (Static.getVariaveis().getDemanda().getAterro() != null) {
														abreRota(Static.getVariaveis().getDemanda().getAterro());
													}
												}
											})
											.setNegativeButton(R.string.nao, null)
											.create();
										// getButton only returns the buttons once the dialog is
										// shown, which is why the colours are set in the show
										// listener.
										alertDialogCarregar.setOnShowListener( new DialogInterface.OnShowListener() {
											@Override
											public void onShow(DialogInterface dialog) {
												alertDialogCarregar.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(Color.BLACK);
												alertDialogCarregar.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.RED);
												alertDialogCarregar.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE);
											}
										});
										alertDialogCarregar.show();
									}
								}
							})
							.setNegativeButton(R.string.nao, null)
							.create();
						alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
							@Override
							public void onShow(DialogInterface dialog) {
								alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.RED);
								alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE);
							}
						});
						alertDialog.show();
					} else {
						Toast.makeText(TelaMapa.this, getString(R.string.aviso_retorno_interromper), Toast.LENGTH_SHORT).show();
						Static.getVariaveis().setInterromper(!Static.getVariaveis().isInterromper());
						// Reuses onResume to restart GPS, reload the buttons and redraw with the
						// cleared flag.
						onResume();
					}
				}
			});
		}
		// Visible by default, then hidden unless an accepted demand exists; the state branches
		// below may set its text.
		if (buttonInterromper != null) {
			buttonInterromper.setVisibility(View.VISIBLE);
			Demanda demanda = Static.getVariaveis().getDemanda();
			if (demanda == null || !demanda.isAceito())
				buttonInterromper.setVisibility(View.GONE);
		}
		if (buttonContinue != null) {
			// Reset on every call so that the GONE set by the detour or accepted branch does not
			// stick once that state ends.
			buttonContinue.setVisibility(View.VISIBLE);
			buttonContinue.setText(getString(R.string.continuar));
		}
		if (Static.getVariaveis().isDesvio()) {
			if (buttonContinue != null) {
				buttonContinue.setVisibility(View.GONE);
			}
			if (buttonBack != null) {
				buttonBack.setVisibility(View.VISIBLE);
				buttonBack.setText(getString(R.string.finalizar_desvio));
			}
		} else if (Static.getVariaveis().getDemanda() == null || Static.getVariaveis().getDemanda().isAceito()) {
			if (buttonContinue != null) {
				buttonContinue.setVisibility(View.GONE);
			}
			if (buttonBack != null) {
				buttonBack.setVisibility(View.GONE);
			}
			// Interrupted switches to the interruption theme and labels the button as return;
			// otherwise the normal theme is set and the button reads interrupt.
			if (Static.getVariaveis().getDemanda() != null && Static.getVariaveis().getDemanda().isAceito()) {
				if (Static.getVariaveis().isInterromper()) {
					setTheme(R.style.AppThemeInt);
					if (buttonInterromper != null) {
						buttonInterromper.setVisibility(View.VISIBLE);
						buttonInterromper.setText(R.string.button_retornar);
					}
				} else {
					try {
						setTheme(R.style.AppTheme);
					} catch (Exception ex) {
						Log.d(TAG, "Erro ao setar tema...");
					}
					buttonInterromper.setText(R.string.button_interromper);
				}
			}
		}
	}

	/**
	 * OK ends the detour and then opens the popup that finishes the demand; Back and cancel only
	 * close the dialog.
	 */
	private void showFinalizaDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme)
			.setTitle(getString(R.string.finalizar_coleta))
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finalizaDesvio(TelaMapa.this);
					TelaMenu.carregaPopHodometroHorimetroFinalizaDemanda(TelaMapa.this);
				}
			})
			.setNegativeButton(R.string.voltar, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			})
			.create();
		dialog.show();
	}

	/**
	 * Builds a navigation URI such as "google.navigation:q=-23.5,-46.6" and pins it to one maps
	 * package. If that app is not installed, startActivity throws, and the user gets a toast
	 * instead.
	 */
	private void abreRota(PontoMapa ponto) {
		Uri gmmIntentUri = Uri.parse("google.navigation:q=" + ponto.getLatitude() + "," + ponto.getLongitude());
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
		mapIntent.setPackage("com.google.android.apps.maps");
		try {
			startActivity(mapIntent);
		} catch (Exception ex) {
			Log.e(TAG, "Erro ao startar 'com.google.android.apps.maps' => " + ex.getMessage());
			Toast.makeText(this, getString(R.string.toast_maps_not_found), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Clears both detour flags and records a return-from-detour event on the current report, which
	 * must be non-null. It then broadcasts true so a map screen that is started redraws fully.
	 */
	public static void finalizaDesvio(Activity activity) {
		Static.getVariaveis().setDesvio(false);
		Static.getVariaveis().setDesvioInterrupcao(false);
		Relato relato = Static.getVariaveis().getRelato();
		relato.setTipoRelato(activity.getString(R.string.RETORNO_DESVIO));
		Static.adicionaEventoRelatoRetornoDesvio(activity, relato);
		enviaBroadCast(activity, true);
	}

	/**
	 * The style loads asynchronously. The redraw at the end runs first, while symbolManager is
	 * still null, so it draws only lines and moves the camera; the redraw inside the callback
	 * repeats it once the icons are registered and symbols can be created.
	 */
	@Override
	public void onMapReady(final MapboxMap mapboxMap) {
		this.mapboxMap = mapboxMap;
		mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
			@Override
			public void onStyleLoaded(@NonNull Style style) {
				enableLocationComponent(style);
				symbolManager = new SymbolManager(mapView, mapboxMap, style);
				Log.d(TAG, "symbolManager init");
				// Markers are always drawn, even when they overlap each other or map labels.
				symbolManager.setIconAllowOverlap(true);
				symbolManager.setIconIgnorePlacement(true);
				// These names must match the withIconImage strings in atualizaPontosMapa;
				// "dotGreen" and "dotRed" come from the small map-marker drawables.
				addDrawableIconToMapBox(style, start, "start");
				addDrawableIconToMapBox(style, finishRed, "finishRed");
				addDrawableIconToMapBox(style, finishGreen, "finishGreen");
				addDrawableIconToMapBox(style, pinGreen, "pinGreen");
				addDrawableIconToMapBox(style, pinRed, "pinRed");
				addDrawableIconToMapBox(style, mapMarkerGreen, "dotGreen");
				addDrawableIconToMapBox(style, mapMarkerRed, "dotRed");
				atualizaPontosMapa(true, true);
			}
		});
		carregaFloatingButton();
		atualizaPontosMapa(true, true);
	}

	/**
	 * Rasterises the drawable at its dp size and adds it to the style under resName, replacing any
	 * image already stored under that name.
	 */
	private void addDrawableIconToMapBox(Style style, IconicsDrawable iconDrawable, String resName) {
		Bitmap bitmap = iconDrawable.toBitmap();
		style.addImage(resName, bitmap);
	}

	/**
	 * Without location permission the component is never activated, so the FOLLOW camera checks in
	 * atualizaPontosMapa find it inactive and leave the camera where it is.
	 */
	private void enableLocationComponent(@NonNull Style loadedMapStyle) {
		if (PermissionsManager.areLocationPermissionsGranted(this)) {
			LocationComponent locationComponent = mapboxMap.getLocationComponent();
			LocationComponentActivationOptions locationComponentActivationOptions =
				LocationComponentActivationOptions.builder(this, loadedMapStyle).build();
			locationComponent.activateLocationComponent(locationComponentActivationOptions);
			locationComponent.setLocationComponentEnabled(true);
			// Tracking keeps the camera on the user, and compass rendering shows the heading.
			locationComponent.setCameraMode(CameraMode.TRACKING);
			locationComponent.setRenderMode(RenderMode.COMPASS);
		}
	}

	/**
	 * The zoom buttons are hidden but still wired, changing the stored zoom by one step. Info
	 * switches to the full-route view with fitting. Map fits the route at zoom 14. My location
	 * follows the user at zoom 17.
	 */
	private void carregaFloatingButton() {
		FloatingActionButton buttonPlus = findViewById(R.id.buttonPlus);
		if (buttonPlus != null) {
			buttonPlus.setVisibility(View.GONE);
			buttonPlus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The stored zoom is only applied by the camera in FOLLOW mode or when there
					// is nothing to fit.
					Static.getVariaveis().setZoom(Static.getVariaveis().getZoom() + 1);
					atualizaPontosMapa(true, true);
				}
			});
		}
		FloatingActionButton buttonMinus = findViewById(R.id.buttonMinus);
		if (buttonMinus != null) {
			buttonMinus.setVisibility(View.GONE);
			buttonMinus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Static.getVariaveis().setZoom(Static.getVariaveis().getZoom() - 1);
					atualizaPontosMapa(true, true);
				}
			});
		}
		FloatingActionButton buttonInfo = findViewById(R.id.infoButton);
		if (buttonInfo != null) {
			// Non-sequential routes have no segment view, so the info button is hidden for them.
			if (Static.isRotaNaoSequencial(Static.getVariaveis().getDemanda())) {
				buttonInfo.setVisibility(View.GONE);
			}
			buttonInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d(TAG, "buttonInfo");
					// showInfo true makes an accepted demand draw its full segment-coloured route
					// instead of the progress view.
					showInfo = true;
					camera = FIT;
					Toast.makeText(TelaMapa.this, getString(R.string.gps_info_rota), Toast.LENGTH_SHORT).show();
					atualizaPontosMapa(true, true);
				}
			});
		}
		FloatingActionButton buttonMap = findViewById(R.id.mapButton);
		if (buttonMap != null) {
			buttonMap.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d(TAG, "buttonMap");
					showInfo = false;
					camera = FIT;
					Static.getVariaveis().setZoom(14f);
					if (Static.getVariaveis().getDemanda() != null) {
						Toast.makeText(TelaMapa.this, getString(R.string.gps_inicio_rota), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(TelaMapa.this, getString(R.string.gps_inicio_rota_nao_existe), Toast.LENGTH_SHORT).show();
					}
					atualizaPontosMapa(true, true);
				}
			});
		}
		FloatingActionButton buttonMyLocation = findViewById(R.id.myLocationButton);
		if (buttonMyLocation != null) {
			buttonMyLocation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d(TAG, "buttonMyLocation");
					showInfo = false;
					camera = FOLLOW;
					Static.getVariaveis().setZoom(17f);
					Toast.makeText(TelaMapa.this, getString(R.string.gps_fixo), Toast.LENGTH_SHORT).show();
					atualizaPontosMapa(true, true);
				}
			});
		}
	}

	/**
	 * The iconSize passed in, not the class constant, sets the bounds. The
	 * bitmap is twice the intrinsic size, e.g. 24 gives 48x48.
	 */
	public static Icon drawableToIcon(Drawable vectorDrawable, int resColor, int iconSize) {
		// The bitmap is sized from the intrinsic size but the bounds come from iconSize, so with
		// intrinsic 24 and iconSize 30 the 60-pixel drawing is cut to the 48-pixel bitmap.
		Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth() * 2, vectorDrawable.getIntrinsicHeight() * 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		vectorDrawable.setBounds(0, 0, iconSize * 2, iconSize * 2);
		// The tint has to be applied before draw for the colour to reach the bitmap.
		DrawableCompat.setTint(vectorDrawable, resColor);
		vectorDrawable.draw(canvas);
		return IconFactory.getInstance(MyApp.getContext()).fromBitmap(bitmap);
	}

	/**
	 * Set by the first point seen with its coordinates and kept for the life of this instance; the
	 * start flag is placed on it.
	 */
	private LatLng primeiroLatLng = null;
	/**
	 * Used by the broadcast receiver. Passing false for atualizouPontos stops the camera from
	 * recentring on the location when nothing is drawn.
	 */
	private void atualizaPontosMapa(boolean atualizaPontosMapa) {
		atualizaPontosMapa(atualizaPontosMapa, false);
	}

	/**
	 * Updates the header and progress bar first. With a ready map and the flag set, it rebuilds
	 * the symbols and polylines for the demand's route type and then moves the camera by the
	 * camera mode. Non-sequential routes get one dot per point. Sequential routes get either the
	 * full segment view or the done, current and upcoming progress view.
	 */
	private void atualizaPontosMapa(boolean atualizaPontosMapa, boolean atualizouPontos) {
		TextView tv = findViewById(R.id.textTitulo);
		Demanda demanda = Static.getVariaveis().getDemanda();
		if (demanda == null) {
			if (tv != null) {
				tv.setText(getString(R.string.toast_sem_demanda_cadastrada));
			}
			if (progressDemanda != null) {
				progressDemanda.setVisibility(View.GONE);
			}
		}
		if (demanda != null && !demanda.isAceito() && tv != null) {
			tv.setText(demanda.getDescricao());
		}
		Log.v(TAG, "Map Ready. Carregando pontos " + atualizaPontosMapa);
		if (demanda != null && progressDemanda != null) {
			// Statuses other than the three handled here leave the previous colour filter in
			// place.
			if (demanda.getStatusAtrasoDemanda() == GpsUtil.ATRASADO) {
				progressDemanda.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
			} else if (demanda.getStatusAtrasoDemanda() == GpsUtil.NO_HORARIO) {
				progressDemanda.getProgressDrawable().setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);
			} else if (demanda.getStatusAtrasoDemanda() == GpsUtil.ADIANTADO) {
				progressDemanda.getProgressDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN);
			}
			// totalPercorrido is a fraction: 0.42 becomes 42, and the int cast truncates, so 0.999
			// becomes 99.
			progressDemanda.setProgress((int)(demanda.getTotalPercorrido() * 100f));
			progressDemanda.setVisibility(View.VISIBLE);
			// Stretches the bar vertically five times to make it thicker.
			progressDemanda.setScaleY(5f);
		}
		if (mapboxMap != null) {
			if (atualizaPontosMapa) {
				List<SymbolOptions> symbolOptionsList = new ArrayList<>();
				polylineOptionsList = new ArrayList<>();
				pontoInteresseList = new ArrayList<>();
				if (demanda != null) {
					Log.d(TAG, "atualizaPontosNoMapa demanda "+demanda.getDescricao()+" "+demanda.getPontosRota());
					if (demanda.hasPonto()) {
						if (Static.isRotaNaoSequencial(demanda)) {
							Log.d(TAG, "Demanda " +Static.gson.toJson(demanda));
							for (Servico servico : demanda.getServicoList()) {
								for (PontoMapa ponto : servico.getListPontos()) {
									if (ponto != null) {
										Log.d(TAG, "Map Adicionando ponto " + ponto.getNome() + " " + ponto.getLatitude() + ", " + ponto.getLongitude());
										// A latitude or longitude of exactly 0 is treated as a
										// missing position, and the point is skipped.
										if (ponto.getLatitude() != 0 && ponto.getLongitude() != 0) {
											LatLng latLng = new LatLng(ponto.getLatitude(), ponto.getLongitude());
											// LatLng equality removes duplicates, so a single
											// location counts once when the camera chooses between
											// fitting bounds and centring.
											if (!pontoInteresseList.contains(latLng)) {
												pontoInteresseList.add(latLng);
											}
											// Executed points get a green dot and the rest a red
											// one; the -20 offset lifts the icon above the
											// coordinate.
											if (ponto.isExec()) {
												symbolOptionsList.add(new SymbolOptions()
													.withLatLng(latLng)
													.withIconImage("dotGreen")
													.withIconOffset(new Float[] {0f, -20f})
												);
											} else {
												symbolOptionsList.add(new SymbolOptions()
													.withLatLng(latLng)
													.withIconImage("dotRed")
													.withIconOffset(new Float[] {0f, -20f})
												);
										}
									}
								}
								}
							}
						} else if (demanda.hasRota()) {
							PontoMapa pontoAntigo = null;
							LatLng antigo = null;
							PontoMapa pontoProximo;
							LatLng proximo = null;
							int i = 0;
							List<Pair<String, List<LatLng>>> listListLatLngs = new ArrayList<>();
							// The full view runs for a preview, for info mode, or while no base is
							// known yet. An accepted demand without a base also runs the progress
							// block below, which discards these lines, so here this pass only
							// finds base and aterro.
							if (!demanda.isAceito() || showInfo || demanda.getBase() == null) {
								if (tv != null) {
									tv.setText(demanda.getDescricao());
								}
								for (Servico servico : demanda.getServicoList()) {
									Log.d(TAG, "Verificando servico: " +i);
									Log.d(TAG, "Pontos: " +servico.getListPontos().size());
									i++;
									// Services named "pontos" hold points of interest, which are
									// drawn as pins further down rather than as route lines.
									if (servico.getNome() == null || !servico.getNome().equals("pontos")) {
										Log.d(TAG, "Trechos: " + servico.getTrechos().size());
										for (Trecho trecho : servico.getTrechos()) {
											Log.d(TAG, "Verificando trecho "+ Static.gsonPretty.toJson(trecho));
											// Falls back to the classification name when the code
											// is empty; the keyword checks below need at least one
											// of the two to be non-null.
											String classificacao_trecho = trecho.getClassificacao();
											if (classificacao_trecho == null || classificacao_trecho.isEmpty()) {
												classificacao_trecho = trecho.getClassificacao_nome();
											}
											List<LatLng> latLngList = new ArrayList<>();
											// Every segment rescans all of the service's points
											// and keeps those whose ordemTotal lies within the
											// inclusive range; idx_inicial 10 and idx_final 20
											// take orders 10 through 20.
											for (PontoMapa ponto : servico.getListPontos()) {
												if (ponto.getLatitude() != 0 && ponto.getLongitude() != 0) {
													pontoProximo = ponto;
													if (primeiroLatLng == null) {
														primeiroLatLng = new LatLng(ponto.getLatitude(), ponto.getLongitude());
													}
													proximo = new LatLng(ponto.getLatitude(), ponto.getLongitude());
													if (trecho.getIdx_inicial() <= ponto.getOrdemTotal() && ponto.getOrdemTotal() <= trecho.getIdx_final()) {
														latLngList.add(proximo);
														// Each matching point overwrites the previous one,
														// so aterro ends as the last in-range point of a
														// landfill or unloading segment, and base as the
														// last point of a return segment.
														if (classificacao_trecho.toLowerCase().contains("aterro") || classificacao_trecho.toLowerCase().contains("descarga")) {
															Log.v(TAG, "Setando aterro: " + ponto.getNome());
															demanda.setAterro(ponto);
														}
														if (classificacao_trecho.toLowerCase().contains("retorno")) {
															Log.v(TAG, "Setando base retorno: " + ponto.getNome());
															demanda.setBase(ponto);
														}
													}
													// These run for every valid point, in range or not,
													// so after the loops pontoAntigo and proximo hold
													// the route's last point, which gets the finish
													// flag.
													antigo = proximo;
													pontoAntigo = pontoProximo;
												}
											}
											String cor = trecho.getCor();
											Log.d(TAG, "COR: " +cor);
											List<LatLng> pontosTrecho = new ArrayList<>(latLngList);
											Log.d(TAG, "ArrayPontos:");
											Log.d(TAG, String.valueOf(pontosTrecho.size()));
											// Segments with no points in range are kept here and
											// skipped when the lines are built.
											listListLatLngs.add(new Pair<>(cor, pontosTrecho));
										}
									}
								}
								// ultimo ponto do trecho anterior, usado para ligar ao proximo trecho
								LatLng ultimoTrecho = null;
								// Prepending the previous segment's last point joins consecutive
								// segments: if A ends at P5 and B starts at P6, B is drawn as P5,
								// P6 and onward.
								for (Pair<String, List<LatLng>> pair : listListLatLngs) {
									List<LatLng> perimetroList = pair.second;
									if (perimetroList.size() > 0) {
										if (ultimoTrecho != null) {
											perimetroList.add(0, ultimoTrecho);
										}
										PolylineOptions polylineOptions = new PolylineOptions();
										polylineOptions.addAll(perimetroList);
										polylineOptions.width(WIDTH);
										// cor must be a string Color.parseColor accepts, such as
										// #RRGGBB or #AARRGGBB.
										int color = Color.parseColor(pair.first);
										polylineOptions.color(color);
										polylineOptionsList.add(polylineOptions);
										Log.d(TAG, "Cor do trecho: " + pair.first+" com "+perimetroList.size());
										// For operation type "AJUDA" (any case), the link is
										// dropped so the next segment is not joined to this one; a
										// null or any other type keeps the join.
										if(demanda.getTipo_operacao() != null && !demanda.getTipo_operacao().toUpperCase().equals("AJUDA")){
											ultimoTrecho = perimetroList.get(perimetroList.size() - 1);
										}
										else if(demanda.getTipo_operacao() == null){
											ultimoTrecho = perimetroList.get(perimetroList.size() - 1);
										}
										else {
											ultimoTrecho = null;
										}
									}
								}
							}
							// Points are split at the one whose ordemTotal equals ultimoPonto.
							// Earlier points are done. The current point and the previous one form
							// the current line. From the current point onward, the rest are
							// upcoming. If the current point is the very first, status is forced
							// to 2 and everything goes to upcoming.
							if (demanda.isAceito() && !showInfo) {
								polylineOptionsList = new ArrayList<>();
								ArrayList<LatLng> pALatLngs = new ArrayList<>();
								ArrayList<LatLng> pALatLngsAtuais = new ArrayList<>();
								ArrayList<LatLng> pALatLngsProximos = new ArrayList<>();
								int status = 0;
								boolean isAtual = false;
								for (Servico servico : demanda.getServicoList()) {
									if (servico.getNome() == null || !servico.getNome().equals("pontos")) {
										for (PontoMapa ponto : servico.getListPontos()) {
											pontoProximo = ponto;
											proximo = new LatLng(ponto.getLatitude(), ponto.getLongitude());
											if (primeiroLatLng == null) {
												primeiroLatLng = new LatLng(ponto.getLatitude(), ponto.getLongitude());
											}
											if (ponto.getOrdemTotal() == demanda.getUltimoPonto().intValue()) {
												isAtual = true;
											}
											if (!isAtual) {
												pALatLngs.add(proximo);
											}else {
												if (pALatLngs.size() == 0) {
													status = 2;
												}
												if (status == 0) {
													pALatLngsAtuais.add(proximo);
													// antigo is still the previous point here, so the
													// current line runs from the current point back to
													// the one before it.
													pALatLngsAtuais.add(antigo);
													status = 1;
												} else if (status == 1) {
													// On the next point antigo is the current point, so
													// the upcoming run starts where the current line
													// ended.
													pALatLngsProximos.add(antigo);
													pALatLngsProximos.add(proximo);
													status = 2;
												} else {
													pALatLngsProximos.add(proximo);
												}
											}
											antigo = new LatLng(ponto.getLatitude(), ponto.getLongitude());
											pontoAntigo = pontoProximo;
										}
									}
								}
								PolylineOptions polylineOptions;
								Log.d(TAG, "Finalizando lines: "+pALatLngs.size()+" "+pALatLngsAtuais.size()+" "+pALatLngsProximos.size());
								polylineOptions = new PolylineOptions();
								if (pALatLngs.size() >= 2) {
									// Only the last getMaxPontosAntigos done points are drawn; 50
									// done points with a maximum of 20 give subList(30, 50), and a
									// maximum above the count clamps to 0.
									int startAntigos = pALatLngs.size() - Static.getDadosSistema().getMaxPontosAntigos();
									if (startAntigos < 0) {
										startAntigos = 0;
									}
									polylineOptions.addAll(pALatLngs.subList(startAntigos, pALatLngs.size()));
									polylineOptions.width(WIDTH);
									polylineOptions.color(Color.parseColor("#7F00FF00")); //verde
									polylineOptionsList.add(polylineOptions);
									polylineOptions = new PolylineOptions();
								}
								if (pALatLngsAtuais.size() >= 2) {
									polylineOptions.addAll(pALatLngsAtuais);
									polylineOptions.width(WIDTH);
									polylineOptions.color(Color.parseColor("#7FFFFF00")); //amarelo
									polylineOptionsList.add(polylineOptions);
									polylineOptions = new PolylineOptions();
								}
								// The upcoming path fades: alpha starts at 255 and "%02X" turns it
								// into two hex digits, so 200 gives "C8" and the colour
								// "#C8FF0000".
								int alpha = 255;
								String alphaString = String.format("%02X", alpha);
								int color = Color.parseColor("#"+alphaString+"FF0000");
								// The upcoming path is only drawn when it has more than two
								// points.
								if (pALatLngsProximos.size() > 2) {
									int contaProximosPolys = 0;
									LatLng ultimoLatLng = null;
									for (LatLng latLng : pALatLngsProximos) {
										// The cap counts every line already in the list, including
										// the done and current ones, not only the upcoming pieces.
										if (pALatLngsProximos.size() > 0 && polylineOptionsList.size() < Static.getDadosSistema().getMaxProximosPontos()) {
											// While alpha stays at or above the minimum, each
											// point becomes a short line from the previous point,
											// with alpha lowered after each. With delta 50 and
											// minimum 100, the pieces use 255, 205, 155 and 105.
											// At 55 the rest is collected into one line at alpha
											// 100, "64", and added after the loop.
											if (alpha < Static.getDadosSistema().getMinAlpha()) {
												alphaString = String.format("%02X", Static.getDadosSistema().getMinAlpha());
												color = Color.parseColor("#"+alphaString+"FF0000");
												polylineOptions.color(color);
												//adiciono o ultimo ponto ao novo poly
												if (contaProximosPolys == 0 && ultimoLatLng != null) {
													polylineOptions.add(ultimoLatLng);
													contaProximosPolys++;
												}
												polylineOptions.add(latLng);
												contaProximosPolys++;
											} else {
												// The first piece is only emitted after the second
												// point arrives, since one point alone leaves the
												// count below 2.
												if (ultimoLatLng != null) {
													polylineOptions.add(ultimoLatLng);
													contaProximosPolys++;
												}
												polylineOptions.add(latLng);
												contaProximosPolys++;
												ultimoLatLng = latLng;
											}
											if (contaProximosPolys > 1 && alpha >= Static.getDadosSistema().getMinAlpha()) {
												polylineOptions.width(WIDTH);
												alphaString = String.format("%02X", alpha);
												color = Color.parseColor("#"+alphaString+"FF0000");
		 										polylineOptions.color(color);
												polylineOptionsList.add(polylineOptions);
												polylineOptions = new PolylineOptions();
												if (Static.getDadosSistema().isChangeAlpha()) {
													alpha -= Static.getDadosSistema().getDeltaAlpha();
												}
												contaProximosPolys = 0;
											}
										}
									}
									if (contaProximosPolys > 0) {
										//ainda tem coisa no poly
										polylineOptions.width(WIDTH);
										polylineOptions.color(color);
										polylineOptionsList.add(polylineOptions);
									}
								}
								// Each stored detour track becomes a magenta line. Null tracks and
								// null locations are skipped, and an empty track adds no line.
								if (Static.getVariaveis().getDesvios().size() > 0) {
									int indexDesvio = 0;
									for (List<Location> posList : Static.getVariaveis().getDesvios()) {
										if (posList != null) {
											indexDesvio++;
											Log.d(TAG, "Adicionando novo desvio: " +indexDesvio+". Pontos: "+posList.size());
											PolylineOptions polylineOptionsDesvio = new PolylineOptions();
											polylineOptionsDesvio.width(WIDTH);
											polylineOptionsDesvio.color(Color.MAGENTA);
											//adicionando pontos
											if (posList.size() > 0) {
												for (Location location : posList) {
													if (location != null) {
														polylineOptionsDesvio.add(new LatLng(location.getLatitude(), location.getLongitude()));
													}
												}
												polylineOptionsList.add(polylineOptionsDesvio);
											}
										}
									}
								}
							}
							//atualizando as linhas
							for (Polyline linha : mapboxMap.getPolylines()) {
								mapboxMap.removePolyline(linha); }
							// Old lines are removed only in this route branch, and new lines
							// without points are not added.
							if (polylineOptionsList.size() > 0) {
								for (PolylineOptions polylineOptions : polylineOptionsList) {
									if (polylineOptions != null && polylineOptions.getPoints().size() > 0) {
										mapboxMap.addPolyline(polylineOptions);
									}
								}
							}
							// The start flag goes on the first point seen. The finish flag goes on
							// the last point, green if it was executed and red otherwise.
							if (primeiroLatLng != null) {
								symbolOptionsList.add(new SymbolOptions()
									.withLatLng(primeiroLatLng)
									.withIconImage("start")
									.withIconOffset(new Float[] {0f, -1.5f})
								);
							}
							if (pontoAntigo != null && proximo != null) {
								if (pontoAntigo.isExec()) {
									symbolOptionsList.add(new SymbolOptions()
											.withLatLng(proximo)
											.withIconImage("finishGreen")
											.withIconOffset(new Float[] {0f, -1.5f})
									);
								} else {
									symbolOptionsList.add(new SymbolOptions()
											.withLatLng(proximo)
											.withIconImage("finishRed")
											.withIconOffset(new Float[] {0f, -1.5f})
									);
								}
							}
						}
						// Points of interest are pinned for both route types, with the same
						// zero-coordinate skip and duplicate check as the dots.
						if (demanda.hasPontoInteresse()) {
							for (Servico servico : demanda.getServicoList()) {
								if (servico.getNome() != null && servico.getNome().equals("pontos")) {
									for (PontoMapa ponto : servico.getListPontos()) {
										if (ponto != null) {
											Log.d(TAG, "Map Adicionando ponto " + ponto.getNome() + " " + ponto.getLatitude() + ", " + ponto.getLongitude());
											if (ponto.getLatitude() != 0 && ponto.getLongitude() != 0) {
												LatLng latLng = new LatLng(ponto.getLatitude(), ponto.getLongitude());
												if (!pontoInteresseList.contains(latLng)) {
													pontoInteresseList.add(latLng);
												}
												if (ponto.isExec()) {
													symbolOptionsList.add(new SymbolOptions()
															.withLatLng(latLng)
															.withIconImage("pinGreen")
															.withIconOffset(new Float[] {0f, -20f})
												);
												} else {
													symbolOptionsList.add(new SymbolOptions()
															.withLatLng(latLng)
															.withIconImage("pinRed")
															.withIconOffset(new Float[] {0f, -20f})
												);}
											}
										}
									}
								}
							}
						}
					}
				}
				// Symbols are replaced only when there is something new; an empty list leaves the
				// old ones on the map. The click handler toasts the name of the first point whose
				// coordinates exactly match the symbol and returns false when none does.
				if (symbolManager != null && symbolOptionsList.size() > 0) {
					symbolManager.deleteAll();
					symbols = symbolManager.create(symbolOptionsList);
					symbolManager.addClickListener(new OnSymbolClickListener() {
						@Override
						public boolean onAnnotationClick(Symbol symbol) {
							if (symbol != null) {
								for (Servico servico : demanda.getServicoList()) {
									for (PontoMapa ponto : servico.getListPontos()) {
										if (ponto.getLatitude() == symbol.getLatLng().getLatitude() && ponto.getLongitude() == symbol.getLatLng().getLongitude()) {
											Toast.makeText(MyApp.getContext(), ponto.getNome(), Toast.LENGTH_SHORT).show();
											return true;
										}
									}
								}
							}
							return false;
						}
					});
				}
			}
			Log.d(TAG, "Atualizando location: zoom " + Static.getVariaveis().getZoom()+" polys "+polylineOptionsList.size());
			// FOLLOW animates to the last known location with its bearing and the stored zoom on
			// every call. With nothing drawn, the camera centres on the location only when
			// atualizouPontos is set. Otherwise it fits the bounds with 50-pixel padding.
			if (camera == FOLLOW) {
				if (mapboxMap != null && mapboxMap.getLocationComponent().isLocationComponentActivated() && mapboxMap.getLocationComponent().getLastKnownLocation() != null) {
					mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
							.target(new LatLng(mapboxMap.getLocationComponent().getLastKnownLocation().getLatitude(), mapboxMap.getLocationComponent().getLastKnownLocation().getLongitude()))
							.bearing(mapboxMap.getLocationComponent().getLastKnownLocation().getBearing())
							.zoom(Static.getVariaveis().getZoom())
							.build()), 1000);
				}
			} else if (polylineOptionsList.size() <= 0 && pontoInteresseList.size() <= 0) {
				if (atualizouPontos) {
					if (mapboxMap != null && mapboxMap.getLocationComponent().isLocationComponentActivated() && mapboxMap.getLocationComponent().getLastKnownLocation() != null) {
						mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
								.target(new LatLng(mapboxMap.getLocationComponent().getLastKnownLocation().getLatitude(), mapboxMap.getLocationComponent().getLastKnownLocation().getLongitude()))
								.zoom(Static.getVariaveis().getZoom())
								.build()), 1000);
					}
				}
			} else if (atualizaPontosMapa || atualizouPontos) {
				LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
				if (polylineOptionsList.size() > 0) {
					for (PolylineOptions polylineOptions : polylineOptionsList) {
						for (LatLng latLng : polylineOptions.getPoints()) {
							// Line points at zero coordinates are left out of the bounds, matching
							// the skip used when the points were collected.
							if (latLng.getLatitude() != 0 && latLng.getLongitude() != 0) {
								boundsBuilder.include(latLng);
							}
						}
					}
				}
				if (pontoInteresseList.size() > 0) {
					for (LatLng latLng : pontoInteresseList) {
						boundsBuilder.include(latLng);
					}
					// A single point of interest is only centred with no zoom change, even when
					// lines are also drawn; two or more are fitted together with the lines.
					if (pontoInteresseList.size() > 1) {
						mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50), 1000);
					} else {
						mapboxMap.animateCamera(CameraUpdateFactory.newLatLng(pontoInteresseList.get(0)), 1000);
					}
				} else {
					// Lines only: the bounds of their points are fitted.
					mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50), 1000);
				}
			}
		}
		// Once accepted, the header shows the current segment classification and the percentage
		// travelled, overwriting the text set earlier in this call.
		if (demanda != null && demanda.isAceito() && tv != null) {
			tv.setText(getString(R.string.titulo_tela_progresso, demanda.getClassificacao_trecho(), (int) (demanda.getTotalPercorrido() * 100f)));
		}
	}

	/**
	 * Marks the demand accepted and stamps driver, activation time and action code. The extra
	 * fields record whether the assigned driver accepted, "1" or "0", plus the initial hour-meter
	 * and odometer readings as strings. It then queues a trimmed copy, closes the services screen,
	 * opens the menu once and the collectors screen, and finishes the caller.
	 */
	public static void aceitaDemanda(Demanda demanda, Activity activity) {
		demanda.setAceito(true);
		demanda.setMatricula(Static.getVariaveis().getMatricula());
		demanda.setDataAtivacao(Static.sdfDataCompleta(Static.currentTimeMillisDelta()));
		demanda.setCodigoAcao(activity.getResources().getInteger(R.integer.tipo_ws_ordem_aprovada));
		if (demanda.getMotorista() != null && Static.getVariaveis().getMotorista().getMatricula().equals(demanda.getMotorista())) {
			demanda.getMapaCamposExtrasAtualizacao().put("__mesmoMotoristaAceitou", "1");
		} else {
			demanda.getMapaCamposExtrasAtualizacao().put("__mesmoMotoristaAceitou", "0");
		}
		demanda.getMapaCamposExtrasAtualizacao().put("__horimetro_inicial", "" + Static.getVariaveis().getHorimetro());
		demanda.getMapaCamposExtrasAtualizacao().put("__hodometro_inicial", "" + Static.getVariaveis().getHodometro());
		Log.d(TAG , "Aceitando demanda " + demanda);
		// The JSON round trip gives an independent copy, so clearing its service list leaves the
		// live demand intact while the queued action carries no route.
		Demanda demandaAcao = Static.gson.fromJson(Static.gson.toJson(demanda), Demanda.class);
		demandaAcao.setServicoList(null);
		Static.getVariaveis().getListDemandaAcao().add(demandaAcao);
		Static.adicionaEventoDemandaAceita(activity, true);
		Static.getVariaveis().setDemanda(demanda);
		if (Static.getVariaveis().getActivityTelaServicos() != null)
			Static.getVariaveis().getActivityTelaServicos().finish();
		Static.getVariaveis().setActivityTelaServicos(null);
		// The menu flag stops a second menu from being stacked. The menu is started before the
		// collectors screen so that the collectors screen ends up on top.
		if (!Static.getVariaveis().isMenu()) {
			Static.getVariaveis().setMenu(true);
			Intent intentMenu = new Intent(activity, TelaMenu.class);
			activity.startActivityForResult(intentMenu, 0);
		}
		Intent intentColetores = new Intent(activity, TelaColetores.class);
		activity.startActivityForResult(intentColetores, 0);
		activity.finish();
	}
}
