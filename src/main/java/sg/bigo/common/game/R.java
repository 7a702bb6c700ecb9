package sg.bigo.common.game;

public final class R {
    public static final class string {
        public static final int app_name = 2131558434;
    }
    public static final class bool {
        public static final int md_is_tablet     = 2131034118;
    }
}
