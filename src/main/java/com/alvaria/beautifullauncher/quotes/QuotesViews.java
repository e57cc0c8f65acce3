/*
 * Builds the quote page's containers and ties the four buttons to the quote whose index is saved
 * in the preferences. Next and previous read the saved index, step it by one and pass it to
 * showQuote. showQuote wraps the index, saves it and fills the text, author and image views it
 * finds inside the containers. Share and copy read the same saved index, so they act on the quote
 * last shown. Constants.quotesList must hold quotes before any button is tapped.
 */
package com.alvaria.beautifullauncher.quotes;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.beautifullauncher.R;
import com.alvaria.beautifullauncher.model.QuoteItem;
import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.utils.DeviceUtils;

/**
 * The quotes page's views, created once in one full-screen view: the heading, the author's image,
 * the quote, the author's name, and the previous, next, share and copy buttons, which act on the
 * quote at the saved index.
 */
public class QuotesViews extends RelativeLayout {
    private final RelativeLayout quotesFullScreenBV, quoteHeadingBV, authorImageBV, quoteDataBV, authorNameBV;
    private final RelativeLayout previousButtonBV, nextButtonBV, shareButtonBV, copyButtonBV;

    public QuotesViews(final Context context) {
        super(context);
        quotesFullScreenBV = new RelativeLayout(context);
        quoteHeadingBV = new RelativeLayout(context);
        authorImageBV = new RelativeLayout(context);
        quoteDataBV = new RelativeLayout(context);
        authorNameBV = new RelativeLayout(context);
        previousButtonBV = new RelativeLayout(context);
        nextButtonBV = new RelativeLayout(context);
        shareButtonBV = new RelativeLayout(context);
        copyButtonBV = new RelativeLayout(context);
        // All eight containers go into quotesFullScreenBV in this order, later ones drawing above
        // earlier ones; this constructor gives them no positions.
        for (RelativeLayout view : new RelativeLayout[]{quoteHeadingBV, authorImageBV, quoteDataBV, authorNameBV,
                previousButtonBV, nextButtonBV, shareButtonBV, copyButtonBV}) {
            quotesFullScreenBV.addView(view);
        }
        nextButtonBV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index may run past either end of the list; showQuote wraps it.
                showQuote(getIndex() + 1);
            }
        });
        previousButtonBV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuote(getIndex() - 1);
            }
        });
        shareButtonBV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers the quote and its author as plain text to any app that accepts it,
                // through the system chooser, which has no title.
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, getQuoteText());
                // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a context that is not an
                // activity.
                context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        copyButtonBV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the same text that the share button sends, under the clip label "quote",
                // then confirms with a short toast.
                clipboard.setPrimaryClip(ClipData.newPlainText("quote", getQuoteText()));
                Toast.makeText(context, R.string.quote_copied, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private int getIndex() {
        // Reads 0 until a quote has been stepped to, so the first quote is the default.
        return DeviceUtils.getPreferences(getContext()).getInt(Constants.QUOTE_INDEX_KEY, 0);
    }

    private String getQuoteText() {
        QuoteItem quote = Constants.quotesList.get(getIndex());
        // The quote, a line break, then the author after a dash.
        return quote.getQuote() + "\n- " + quote.getAuthor();
    }

    /**
     * Saves the index, wrapped around the quotes list, and shows that quote's text, author and
     * image in the views the quotes page put in this holder's containers.
     */
    private void showQuote(int index) {
        int count = Constants.quotesList.size();
        // The double modulo wraps both ways: with 10 quotes, -1 gives (-1 % 10 + 10) % 10 = 9 and
        // 10 gives 0.
        index = (index % count + count) % count;
        // Saved with apply before showing, so share and copy use this quote at once.
        DeviceUtils.getPreferences(getContext()).edit().putInt(Constants.QUOTE_INDEX_KEY, index).apply();
        QuoteItem quote = Constants.quotesList.get(index);
        // Each view is looked up depth first on every call; a container that is still empty is
        // skipped by the null checks below.
        TextView quoteText = DeviceUtils.findChild(quoteDataBV, TextView.class);
        TextView authorName = DeviceUtils.findChild(authorNameBV, TextView.class);
        ImageView authorImage = DeviceUtils.findChild(authorImageBV, ImageView.class);
        if (quoteText != null) quoteText.setText(quote.getQuote());
        if (authorName != null) authorName.setText(quote.getAuthor());
        if (authorImage != null) DeviceUtils.loadAuthorImage(authorImage, quote.getAuthor());
    }

    public RelativeLayout getQuotesFullScreenBV() {
        return quotesFullScreenBV;
    }

    public RelativeLayout getQuoteHeadingBV() {
        return quoteHeadingBV;
    }

    public RelativeLayout getAuthorImageBV() {
        return authorImageBV;
    }

    public RelativeLayout getQuoteDataBV() {
        return quoteDataBV;
    }

    public RelativeLayout getAuthorNameBV() {
        return authorNameBV;
    }

    public RelativeLayout getPreviousButtonBV() {
        return previousButtonBV;
    }

    public RelativeLayout getNextButtonBV() {
        return nextButtonBV;
    }

    public RelativeLayout getShareButtonBV() {
        return shareButtonBV;
    }

    public RelativeLayout getCopyButtonBV() {
        return copyButtonBV;
    }
}
