// Stand-in for Bypass (in.uncod.android.bypass), a native Markdown renderer that can't be had
// here. Renders for real: the Markdown goes through commonmark (org.commonmark:commonmark) to
// HTML, then android.text.Html.fromHtml to a Spanned, with trailing newlines and spaces trimmed.
// A null text gives an empty one.
package in.uncod.android.bypass;

import android.content.Context;
import android.text.Html;

import org.commonmark.node.Node;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

public class Bypass {

    private final Parser mParser = Parser.builder().build();
    private final HtmlRenderer mRenderer = HtmlRenderer.builder().build();

    public Bypass(Context context) {
    }

    @SuppressWarnings("deprecation")
    public CharSequence markdownToSpannable(String markdown) {
        if (markdown == null) {
            return "";
        }
        Node document = mParser.parse(markdown);
        String html = mRenderer.render(document);
        CharSequence spanned = Html.fromHtml(html);
        int end = spanned.length();
        while (end > 0 && Character.isWhitespace(spanned.charAt(end - 1))) {
            end--;
        }
        return spanned.subSequence(0, end);
    }
}
