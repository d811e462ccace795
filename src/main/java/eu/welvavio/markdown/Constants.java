package eu.welvavio.markdown;

/**
 * Markdown Constants store
 */
public class Constants {
        /**
         * Markdown type
         */
        public enum MarkDownType {
                /**
                 * Kinds of markdown content this package distinguishes.
                 */
                TEXT, IMAGE
        }
}
