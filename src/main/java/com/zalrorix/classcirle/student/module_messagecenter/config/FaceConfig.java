/*
 * Holds four parallel arrays of 18 emoticon entries each. They are remote GIF image tags, the
 * bracketed text tags typed in messages, the same tags with escaped brackets for regular
 * expressions, and local image tags named face01 to face18. getFaceConfig pairs source with
 * replace by index, so it depends on same-index entries belonging together. The getters return the
 * arrays themselves, so a caller that writes into one changes it for every later caller of this
 * instance.
 */
package com.zalrorix.classcirle.student.module_messagecenter.config;

import java.util.HashMap;

public class FaceConfig {

        /**
         * Null until the first getFaceConfig call, then rebuilt on every call.
         */
        private HashMap<String, String> faceConfig;

        /**
         * Remote image tags whose file names run 1-0 to 1-17, so index i names image 1-i. Index 0
         * goes with the first text tag in replace and with face01 in html.
         */
        private String[] source = {
                        "<img src= 'http://static.faces.example/Images/mbox/emotion/1-0.gif' />",
                        "<img src= 'http://static.faces.example/Images/mbox/emotion/1-1.gif' />",
                        "<img src= 'http://static.faces.example/Images/mbox/emotion/1-2.gif' />",
                        "<img src= 'http://static.faces.example/Images/mbox/emotion/1-3.gif' />",
                        "<img src= 'http://static.faces.example/Images/mbox/emotion/1-4.gif' />",
                        "<img src= 'http://static.faces.example/Images/mbox/emotion/1-5.gif' />",
                        "<img src= 'http://static.faces.example/Images/mbox/emotion/1-6.gif' />",
                        "<img src= 'http://static.faces.example/Images/mbox/emotion/1-7.gif' />",
                        "<img src= 'http://static.faces.example/Images/mbox/emotion/1-8.gif' />",
                        "<img src= 'http://static.faces.example/Images/mbox/emotion/1-9.gif' />",
                        "<img src= 'http://static.faces.example/Images/mbox/emotion/1-10.gif' />",
                        "<img src= 'http://static.faces.example/Images/mbox/emotion/1-11.gif' />",
                        "<img src= 'http://static.faces.example/Images/mbox/emotion/1-12.gif' />",
                        "<img src= 'http://static.faces.example/Images/mbox/emotion/1-13.gif' />",
                        "<img src= 'http://static.faces.example/Images/mbox/emotion/1-14.gif' />",
                        "<img src= 'http://static.faces.example/Images/mbox/emotion/1-15.gif' />",
                        "<img src= 'http://static.faces.example/Images/mbox/emotion/1-16.gif' />",
                        "<img src= 'http://static.faces.example/Images/mbox/emotion/1-17.gif' />" };

        /**
         * Text tags as they appear in a message, used as the map values in getFaceConfig. This
         * array must be at least as long as source, or that loop throws
         * ArrayIndexOutOfBoundsException.
         */
        private String[] replace = {
                        "[哈哈]",
                        "[嘿嘿]",
                        "[囧笑]",
                        "[得意]",
                        "[害怕]",
                        "[冷笑]",
                        "[无视]",
                        "[生气]",
                        "[委屈]",
                        "[嘻嘻]",
                        "[捂脸]",
                        "[抠鼻]",
                        "[贱笑]",
                        "[这]",
                        "[大哭]",
                        "[冷汗]",
                        "[憨笑]",
                        "[白眼]"

        };

        /**
         * Same tags with each bracket escaped. The Java literal "\\[" is a backslash followed by a
         * bracket, which a regular expression, such as one passed to String.replaceAll, reads as a
         * literal bracket. Without the escape it would start a character class. The order must
         * stay the same as in replace.
         */
        private String[] replaceNew = {
                        "\\[哈哈\\]",
                        "\\[嘿嘿\\]",
                        "\\[囧笑\\]",
                        "\\[得意\\]",
                        "\\[害怕\\]",
                        "\\[冷笑\\]",
                        "\\[无视\\]",
                        "\\[生气\\]",
                        "\\[委屈\\]",
                        "\\[嘻嘻\\]",
                        "\\[捂脸\\]",
                        "\\[抠鼻\\]",
                        "\\[贱笑\\]",
                        "\\[这\\]",
                        "\\[大哭\\]",
                        "\\[冷汗\\]",
                        "\\[憨笑\\]",
                        "\\[白眼\\]" };

        /**
         * Local tags are numbered from 01, one ahead of source's zero-based file names: index 17
         * is face18 here and file 1-17 there.
         */
        private String[] html = new String[] {
                        "<img src='face01'/>",
                        "<img src='face02'/>",
                        "<img src='face03'/>",
                        "<img src='face04'/>",
                        "<img src='face05'/>",
                        "<img src='face06'/>",
                        "<img src='face07'/>",
                        "<img src='face08'/>",
                        "<img src='face09'/>",
                        "<img src='face10'/>",
                        "<img src='face11'/>",
                        "<img src='face12'/>",
                        "<img src='face13'/>",
                        "<img src='face14'/>",
                        "<img src='face15'/>",
                        "<img src='face16'/>",
                        "<img src='face17'/>",
                        "<img src='face18'/>"
        };

        public String[] getSource() {
                return source;
        }

        public HashMap<String, String> getFaceConfig() {
                // A fresh map on each call, so edits a caller makes to an earlier result are not
                // carried over. The source tags are all distinct, so each of the 18 keeps its own
                // key.
                faceConfig = new HashMap<String, String>();
                for (int i = 0; i < source.length; i++) {
                        faceConfig.put(source[i], replace[i]);
                }
                return faceConfig;
        }

        public String[] getHtml() {
                return html;
        }

        public String[] getReplace() {
                return replace;
        }

        public String[] getReplaceNew() {
                return replaceNew;
        }

}
