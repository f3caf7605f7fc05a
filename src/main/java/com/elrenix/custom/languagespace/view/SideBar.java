/*
 * A vertical A to Z and # index beside a contact ListView that works in both directions. Touching
 * or dragging picks the letter row under the finger, highlights it and scrolls the list to that
 * letter's section through the list's ContactAdapter. Scrolling the list highlights the letter
 * matching the pinyin of the first visible contact's name. setListView must be called before the
 * first touch, because onTouch reads the list's adapter.
 */
package com.elrenix.custom.languagespace.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elrenix.custom.languagespace.freephone.minecontact.Contact;
import com.elrenix.custom.languagespace.freephone.minecontact.MineContantAct;
import com.elrenix.custom.languagespace.freephone.minecontact.PingYinUtil;

import java.util.ArrayList;
import java.util.List;

public class SideBar extends View implements View.OnTouchListener {

    /**
     * 27 entries, A to Z then #; row height is the view height divided by this count.
     */
    private List<Character> letters;

    /**
     * Index of the highlighted letter; -1 highlights none.
     */
    private int currentItem = 0;

    private int unSelectColor = 0xFF858C94;

    private int selectColor = 0xFFff0000;

    private WindowManager mWindowManager;

    private ListView listView;
    private Context context;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * 初始化数据
     */
    private void init() {
        letters = toList(new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G',
                'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R',
                'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '#'});

        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setTextSize(26);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);

        // Rows are equal in height and each letter's baseline sits at the bottom of its row: with
        // a 540-pixel view, rows are 20 high, A is drawn at y = 20 and # at 540.
        float widthCenter = getMeasuredWidth() / 2;
        float height = getMeasuredHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            if (currentItem == i){
                paint.setColor(selectColor);
            }else {
                paint.setColor(unSelectColor);
            }
            canvas.drawText(String.valueOf(letters.get(i)), widthCenter, (i + 1)
                    * height, paint);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                final int y = (int) event.getY();
                // Integer division gives the row under the finger: y = 105 with 20-pixel rows
                // gives 5, the letter F. Dragging above or below the view gives rows outside
                // 0..26, which are clamped to the ends.
                currentItem = y / (getMeasuredHeight() / letters.size());
                if (currentItem >= letters.size()) {
                    currentItem = letters.size() - 1;
                } else if (currentItem < 0) {
                    currentItem = 0;
                }
                // Grey while the finger is down; ACTION_UP sets it back to transparent.
                setBackgroundColor(Color.rgb(187, 187, 187));

                //移动到相应的字母位置
                MineContantAct.ContactAdapter contactAdapter = (MineContantAct.ContactAdapter) listView.getAdapter();
                int listIndex = contactAdapter.getPositionForSection(letters.get(currentItem));
                // -1 means no contact falls under that letter, so the list stays where it is.
                if (listIndex != -1){
                    listView.setSelection(listIndex);
                }
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        // Consumes every event so that the rest of the gesture, including ACTION_UP, keeps
        // arriving.
        return true;
    }

    /**
     * 设置ListView
     * @param listView
     */
    public void setListView(ListView listView){
        this.listView = listView;

        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                try {
                    MineContantAct.ContactAdapter contactAdapter = (MineContantAct.ContactAdapter)view.getAdapter();
                    Contact contact = contactAdapter.getContacts().get(firstVisibleItem);
                    String firstZm = PingYinUtil.getPingYin(contact.getName()).toUpperCase();
                    // An empty pinyin selects A. A first character not in letters gives -1, which
                    // leaves no row highlighted.
                    if (TextUtils.isEmpty(firstZm)){
                        currentItem = 0;
                    }else {
                        currentItem = letters.indexOf(firstZm.charAt(0));
                    }
                    invalidate();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * char转List<character>
     *
     * @param letters
     * @return
     */
    private List<Character> toList(char[] letters) {
        // A null or empty array yields null rather than an empty list.
        List<Character> letterList = null;
        if (letters != null && letters.length >= 1) {
            letterList = new ArrayList<Character>();
            for (char l : letters) {
                letterList.add(l);
            }
        }
        return letterList;
    }
}
