/*
 * Binds four radio buttons to pages 0 to 3 of a ViewPager and keeps the two in step in both
 * directions. Checking a button silently unchecks the other three, moves the pager to that page
 * and passes the index to the selection listener. A page change in the pager checks the matching
 * button through that same listener. It also drives a chat counter badge, takes button titles from
 * a pager adapter and hides single buttons or the whole row. setViewPager must run before
 * syncCheckedState, which reads the pager directly.
 */
package com.norreto.sos.core.android.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ids.ViewIds;
import app.common.util.LogUtils;
import app.util.Callback;

public class TareasDudasView {

    public RadioButton tareasButton, dudasButton, attachmentsButton, ejercicioButton;
    public View buttonsLayout;
    public ViewPager viewPager;
    private TextView chatCounterView;
    private Callback<Integer> selectionListener;

    /**
     * All four buttons share this listener. Unchecks are ignored, and the silent unchecks stop it
     * from calling itself again. Example: checking dudasButton clears the other three, calls
     * setCurrentItem(1) and then selectionListener.accept(1).
     */
    CompoundButton.OnCheckedChangeListener checkListener =new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                Integer selectedIndex = null;
                if (buttonView.getId() == ViewIds.act_video_rbTareas) {
                    setCheckedSilently(dudasButton,false,checkListener);
                    setCheckedSilently(attachmentsButton,false,checkListener);
                    setCheckedSilently(ejercicioButton,false,checkListener);
                    selectedIndex = 0;
                } else if (buttonView.getId() == ViewIds.act_video_rbDudas) {
                    setCheckedSilently(tareasButton,false,checkListener);
                    setCheckedSilently(attachmentsButton,false,checkListener);
                    setCheckedSilently(ejercicioButton,false,checkListener);
                    selectedIndex = 1;
                } else if (buttonView.getId() == ViewIds.act_video_rbAttachments){
                    setCheckedSilently(tareasButton,false,checkListener);
                    setCheckedSilently(dudasButton,false,checkListener);
                    setCheckedSilently(ejercicioButton,false,checkListener);
                    selectedIndex = 2;
                } else if (buttonView.getId() == ViewIds.act_video_rbEjercicio){
                    setCheckedSilently(tareasButton,false,checkListener);
                    setCheckedSilently(dudasButton,false,checkListener);
                    setCheckedSilently(attachmentsButton,false,checkListener);
                    selectedIndex = 3;
                }
                // An id outside the four leaves the index null, so neither the pager nor the
                // listener is touched. Exceptions from either are logged, not thrown back to the
                // caller of setChecked.
                if (selectedIndex!=null){
                    try {
                        if (viewPager!=null) viewPager.setCurrentItem(selectedIndex);
                        if (TareasDudasView.this.selectionListener !=null) TareasDudasView.this.selectionListener.accept(selectedIndex);
                    } catch (Exception e) {
                        LogUtils.logExceptionMessage("TareasDudasView", e);
                    }
                }
            }
        }
    };

    // Changes the checked state without notifying the listener
    private static void setCheckedSilently(RadioButton button,boolean checked,CompoundButton.OnCheckedChangeListener listener){
        // The listener is detached first because setChecked notifies it on a real state change.
        // Every caller passes checkListener, so the shared listener is what gets put back.
        button.setOnCheckedChangeListener(null);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(listener);
    }

    public void syncCheckedState(){
        // All four buttons are cleared first, so a pager position outside 0 to 3 leaves no button
        // checked. The final check is silent, so neither the pager nor the selection listener is
        // called.
        uncheckAll();
        RadioButton buttonToCheck=null;
        int currentPosition=viewPager.getCurrentItem();
        if (currentPosition==0) buttonToCheck=tareasButton;
        else if (currentPosition==1) buttonToCheck=dudasButton;
        else if (currentPosition==2) buttonToCheck=attachmentsButton;
        else if (currentPosition==3) buttonToCheck=ejercicioButton;
        else return;
        setCheckedSilently(buttonToCheck,true,checkListener);
    }

    public TareasDudasView(View rootView) {
        // Each button and the counter view must exist under rootView, because each is used as soon
        // as it is found. The counter badge starts hidden.
        buttonsLayout = rootView.findViewById(ViewIds.tareasDudasButtonsLY);
        tareasButton=rootView.findViewById(ViewIds.act_video_rbTareas);
        tareasButton.setOnCheckedChangeListener(checkListener);
        dudasButton=rootView.findViewById(ViewIds.act_video_rbDudas);
        dudasButton.setOnCheckedChangeListener(checkListener);
        attachmentsButton=rootView.findViewById(ViewIds.act_video_rbAttachments);
        attachmentsButton.setOnCheckedChangeListener(checkListener);
        ejercicioButton=rootView.findViewById(ViewIds.act_video_rbEjercicio);
        ejercicioButton.setOnCheckedChangeListener(checkListener);
        chatCounterView=rootView.findViewById(ViewIds.mainChatCounterTV);
        chatCounterView.setVisibility(View.INVISIBLE);
    }

    /**
     * Holds the last value given to setCounter, which is applied again whenever the button row is
     * shown or hidden.
     */
    private int counterValue = 0;

    public void setButtonsHidden(boolean hide) {
        // GONE rather than INVISIBLE, so the hidden row gives up its space.
        int visibility= hide?View.GONE:View.VISIBLE;
        this.buttonsLayout.setVisibility(visibility);
        setCounter(counterValue);
    }

    public void setTabTitles(FragmentPagerAdapter adapter) {
        // Titles for pages 0 and 1 are always read. The third and fourth buttons keep their
        // current text when the adapter has fewer pages.
        this.tareasButton.setText(adapter.getPageTitle(0));
        this.dudasButton.setText(adapter.getPageTitle(1));
        if (adapter.getCount()>2){
            this.attachmentsButton.setText(adapter.getPageTitle(2));
        }
        if (adapter.getCount()>3){
            this.ejercicioButton.setText(adapter.getPageTitle(3));
        }
    }

    public void setCounter(int newCount) {
        this.counterValue=newCount;
        // A count of zero or less hides the badge, but its text is still updated.
        chatCounterView.setVisibility(newCount>0?View.VISIBLE:View.INVISIBLE);
        chatCounterView.setText( Integer.toString(newCount) );
    }


    public void setSelectionListener(Callback<Integer> callback) {
        this.selectionListener = callback;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // onPageSelected uses plain setChecked, so the newly checked button fires checkListener.
        // Swiping to page 2 checks attachmentsButton, which silently clears the others, calls
        // setCurrentItem(2) on the page already shown and reports 2 to the selection listener. A
        // button that is already checked does not fire again.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tareasButton.setChecked(position==0);
                dudasButton.setChecked(position==1);
                attachmentsButton.setChecked(position==2);
                ejercicioButton.setChecked(position==3);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0); // start on the first page
    }

    public void setAttachmentsVisible(boolean visible){
        // Only the button is hidden; the matching page stays in the pager.
        this.attachmentsButton.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    public void setDudasVisible(boolean visible){
        this.dudasButton.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    public void setEjercicioVisible(boolean visible) {
        this.ejercicioButton.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    public void uncheckAll(){
        // This is silent, so neither the pager position nor the selection listener is affected.
        setCheckedSilently(tareasButton,false,checkListener);
        setCheckedSilently(dudasButton,false,checkListener);
        setCheckedSilently(attachmentsButton,false,checkListener);
        setCheckedSilently(ejercicioButton,false,checkListener);
    }

}
