package eu.welvavio.markdown;

public final class R {
    public static final class attr {

        public static final int md_array_body_color = 0x7f01007e;
        public static final int md_array_header_color = 0x7f01007d;
        public static final int md_array_spacing = 0x7f010080;
        public static final int md_cell_padding = 0x7f010081;
        public static final int md_padding_left = 0x7f010082;
        public static final int md_padding_right = 0x7f010083;
        public static final int md_text_color = 0x7f01007f;
    }

    public static final class id {

        public static final int markdown_area = 0x7f0e01d8;
    }

    public static final class layout {
        public static final int markdown_view=0x7f04008a;
    }

    public static final class styleable {

        public static final int[] MarkdownView =
                new int[]{
                        0x7f01007d, 0x7f01007e, 0x7f01007f, 0x7f010080,
                        0x7f010081, 0x7f010082, 0x7f010083
                };
        public static final int MarkdownView_md_array_body_color = 1;
        public static final int MarkdownView_md_array_header_color = 0;
        public static final int MarkdownView_md_array_spacing = 3;
        public static final int MarkdownView_md_cell_padding = 4;
        public static final int MarkdownView_md_padding_left = 5;
        public static final int MarkdownView_md_padding_right = 6;
        public static final int MarkdownView_md_text_color = 2;
    }
}
