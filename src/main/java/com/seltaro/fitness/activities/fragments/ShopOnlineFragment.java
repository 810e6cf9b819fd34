/*
 * Shows the online shop, with a spinner of product categories and a list of the items in the
 * chosen one, both loaded from a SOAP service. initViews sends the category request, and its reply
 * fills the spinner and triggers an item request for the selected category. The item reply then
 * fills the RecyclerView. Each reply is posted to the handler with its callback id, 19231 for
 * categories and 19132 for items, which picks the parsing branch. The add-to-cart button opens
 * ShopCartFragment with desired_id and upcCode as arguments, or returns to a cart already on the
 * back stack.
 */
package com.seltaro.fitness.activities.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltaro.fitness.activities.adapter.ShopOnlineAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.NetworkUtil;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.ShopOnlineModel;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class ShopOnlineFragment extends Fragment  implements SoapListener, AdapterView.OnItemSelectedListener, ShopOnlineAdapter.OnclickListener {
    /**
     * Static, so every instance of this fragment shares one item list; the item branch clears it
     * before each refill.
     */
    public static List<ShopOnlineModel> mList = new ArrayList<>();
    Context mContext;
    private ShopOnlineAdapter mAdapter;
    Button addToCart, btn_srch;
    public static SmoothProgressBar mPocketBar;
    public static View mView;
    /**
     * category holds the spinner text sent with each item request; desired_id and upcCode are
     * passed on as cart arguments.
     */
    String category, desired_id, products, upcCode;
    SoapObject soapResponse;
    private LinearLayoutManager mLayoutManager;
    private Spinner country_Name;
    Bundle bundle;
    /**
     * Backing names for the spinner, in the order the category rows arrive.
     */
    ArrayList<String> categoryNames = new ArrayList<>();
    public static RecyclerView rv1;
    FrameLayout frame_main;
    ImageView img;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shop_online, container, false);
        initViews();
        // Looked up after initViews, from the same inflated mView.
        addToCart = mView.findViewById(R.id.addToCart);
        addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new ShopCartFragment is built on every tap; switchFragment attaches arguments
                // and decides whether it is shown.
                switchFragment(new ShopCartFragment());
            }
        });

        return mView;
    }

    private void switchFragment(Fragment fragment) {
        // Keys "Id" and "UpcCode" carry desired_id and upcCode to the new fragment.
        Bundle bundle = new Bundle();
        bundle.putString("Id", desired_id);
        bundle.putString("UpcCode", upcCode);
        fragment.setArguments(bundle);
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            frame_main.setVisibility(View.VISIBLE);
            // The class name serves as both transaction tag and back-stack name, so the lookups
            // below find a cart added earlier by this method.
            String tag = new ShopCartFragment().getClass().getName();
            FragmentManager fragmentManager =getActivity(). getSupportFragmentManager();
            // If a cart entry is on the back stack, popping back to it returns true and that
            // existing cart is shown instead of the new one. A new fragment is committed only when
            // nothing was popped and none with the tag is added.
            boolean fragmentPopped = fragmentManager.popBackStackImmediate(tag, 0);
            boolean fragmentExists = false;
            if (fragmentManager.findFragmentByTag(tag)!= null) {
                fragmentExists = fragmentManager.findFragmentByTag(tag).isAdded();
            }
            if (!fragmentPopped  && !fragmentExists ) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_to_left, R.anim.slide_in_from_left,R.anim.slide_out_bottom);
                transaction.replace(R.id.frame_container,fragment, tag).addToBackStack(tag).commit();
            }
        } else {
            UtilsNew.showNetworkSettingAlert(mContext);
        }

    }

    private void initViews() {
        mPocketBar = mView.findViewById(R.id.pocketProgressBar);
        // Start and stop callbacks make progressiveStart show the bar and hide it once the
        // drawable reports it has stopped.
        mPocketBar.setSmoothProgressDrawableCallbacks(new SmoothProgressDrawable.Callbacks() {
            @Override
            public void onStop() {
                mPocketBar.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onStart() {
                mPocketBar.setVisibility(View.VISIBLE);
            }

        });

        img = mView.findViewById(R.id.img);

        mLayoutManager = new LinearLayoutManager(mContext);
        rv1 = (RecyclerView) mView.findViewById(R.id.recyclerView);
        rv1.setHasFixedSize(true);
        rv1.getVisibility();
        rv1.setLayoutManager(mLayoutManager);
        // Replies are only queued to the handler, so frame_main and the spinner looked up below
        // are used only later, when the message is handled.
        requestCatalogList();
        frame_main = mView.findViewById(R.id.frame_main);
        country_Name = (Spinner) mView.findViewById(R.id.country_Name);
        // Any change of selection stores the spinner text in category and reloads the item list for
        // it through requestCatalogItems().
        country_Name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the text at the spinner's selected position, the entry just chosen.
                category = country_Name.getItemAtPosition(country_Name.getSelectedItemPosition()).toString();
                requestCatalogItems();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
    private void requestCatalogItems() {
        mPocketBar.progressiveStart();
        // The endpoint is the stored url preference with Constants.BASE_URL appended.
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String method = "GetProductCatalogItemList";
        SoapObject request = new SoapObject("http://www.gymservice.example/", method);
        request.addProperty("UserId", UtilsNew.getPreferenceString(mContext, "UserId", ""));
        request.addProperty("category", category);
        // Sends the user id and current category; 19132 routes the reply to the item-list branch.
        new SoapData("http://www.gymservice.example/GetProductCatalogItemList", method, "http://www.gymservice.example/", url, request, this, 19132).start();

    }

    private void requestCatalogList() {
        mPocketBar.progressiveStart();
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String method = "GetProductCatalogList";
        SoapObject request = new SoapObject("http://www.gymservice.example/", method);
        request.addProperty("UserId", UtilsNew.getPreferenceString(mContext, "UserId", ""));
        // Only the user id is sent; 19231 routes the reply to the category branch.
        new SoapData("http://www.gymservice.example/GetProductCatalogList", method, "http://www.gymservice.example/", url, request, this, 19231).start();

    }
    @Override
    public void onSoapResponse(SoapObject response, int callbackid) {
        // Stops the bar as soon as any reply arrives, before it is parsed.
        mPocketBar.progressiveStop();
        Log.e("SoapResponse", "SoapResponse" + response);
        soapResponse = response;
        // The response travels with its callback id, so replies that arrive together are each
        // parsed as their own.
        handler.sendMessage(handler.obtainMessage(callbackid, response));
    }

    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError" + error);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (error.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + error);
                } else {
                    Utils.getAlertDialog(mContext, "" + error, new Handler()).show();
                }
            }
        });
        mPocketBar.progressiveStop();
    }

    /**
     * Built with no looper argument, so it belongs to the thread that constructs the fragment; ids
     * other than 19231 and 19132 are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each branch parses the reply that came with its own message, copied into
            // soapResponse first.
            soapResponse = (SoapObject) msg.obj;
            switch (msg.what) {
                // Category list. Each row's DisplayText becomes a spinner entry. categoryNames is
                // emptied first, so a repeated response lists each name once.
                case 19231:
                    try {
                        categoryNames.clear();
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());
                        // Category rows are the children of diffgram's DocumentElement; any
                        // exception while parsing is printed by the catch below and ends the loop.
                        SoapObject mobileEmployees = (SoapObject) diffgram.getProperty("DocumentElement");
                        Log.e("message", "" + mobileEmployees.toString());
                        for (int y = 0; y < mobileEmployees.getPropertyCount(); y++) {
                            SoapObject User = (SoapObject) mobileEmployees.getProperty(y);
                            String DisplayText = User.getPropertyAsString("DisplayText");
                            User.getPropertyAsString("Value");
                            Log.e("message", "" + User.toString());
                            System.out.println("just des:::: " + DisplayText.toString());
                            categoryNames.add(DisplayText);
                            country_Name.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, categoryNames));
                            // Setting an adapter leaves the spinner on its first entry unless a
                            // selection already exists, so category starts as the first name.
                            category = country_Name.getItemAtPosition(country_Name.getSelectedItemPosition()).toString();
                            requestCatalogItems();
                            }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 19132:
                    try {
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());
                        // With no DocumentElement only a toast is shown; mList is not cleared, so
                        // the previous items stay on screen.
                        if (diffgram.hasProperty("DocumentElement")) {
                            SoapObject Employee = (SoapObject) diffgram.getProperty("DocumentElement");
                            Log.e("message", "" + Employee.toString());
                            mList.clear();
                            // Each child row becomes one ShopOnlineModel of seven strings in the
                            // order read; for example, a reply of four rows gives four list
                            // entries.
                            for (int y = 0; y < Employee.getPropertyCount(); y++) {
                                SoapObject ResultTable = (SoapObject) Employee.getProperty(y);
                                String LongDescription = ResultTable.getPropertyAsString("LongDescription");
                                String ShortDescription = ResultTable.getPropertyAsString("ShortDescription");
                                String Price = ResultTable.getPropertyAsString("Price");
                                String UpcCode = ResultTable.getPropertyAsString("UpcCode");
                                String Id = ResultTable.getPropertyAsString("Id");
                                String CategoryDescription = ResultTable.getPropertyAsString("CategoryDescription");
                                String ImageURL = ResultTable.getPropertyAsString("ImageURL");
                                mList.add(new ShopOnlineModel(LongDescription, ShortDescription, Price, UpcCode, Id,CategoryDescription, ImageURL ));
                                }
                                // A new adapter is built over the refilled shared list, with this
                                // fragment's onClick as its click callback.
                                mAdapter = new ShopOnlineAdapter(mList, mContext, getActivity(), ShopOnlineFragment.this::onClick);
                                // Clearing the recycled view pool drops views held for the earlier
                                // adapter before the new one is attached.
                                rv1.getRecycledViewPool().clear();
                                mAdapter.notifyDataSetChanged();
                                rv1.setAdapter(mAdapter);
                        } else {
                            Toast.makeText(mContext, "No Data Available", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

    }

    private void runOnUiThread(Runnable runnable) {
        // Posts to the handler rather than using the activity, so error dialogs run later from the
        // handler's queue.
        handler.post(runnable);
    }

    /**
     * ShopOnlineAdapter's click callback, passed in as a method reference; it takes a product id
     * string and its body is empty.
     */
    @Override
    public void onClick(String productId) {

    }
    /**
     * Required by AdapterView.OnItemSelectedListener; the spinner is given its own anonymous
     * listener instead, so these bodies are empty.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
