package solvitix.editor.features.completion;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class TextSelectionFinder {
  //This pattern matches the trailing run of word characters, '|' and '-'
  private static final Pattern lastSelectionPattern = Pattern.compile("([\\w|-])+$"); 
  private Document document;
  private int location;

  public TextSelectionFinder(Document document, int location) {
      this.document = document;
      this.location = location;
  }

  private String getTextBehindCaret(int selectionSize) {
     int begin = location - selectionSize ;
     // Near the document start the window is clipped to offset 0.
     if (begin <= 0) {
        begin = 0;
     }
     try {
         return document.getText(begin, location - begin);
     } catch (BadLocationException e) {
         // On failure null is returned, which the matcher call in getSelectionText does not
         // accept.
         return null;
     }          
  }

  public String getSelectionText() {
     String foundText = null;
     //The text window grows until the found word no longer fills it
     int selectionSize = 10;
     String textBehindCaret;
     do {
         // The first window is 20 characters; each round adds 10.
         selectionSize += 10;
         textBehindCaret = getTextBehindCaret(selectionSize);
         //Find the word directly before the caret, or null if none found
         Matcher matcher = lastSelectionPattern.matcher(textBehindCaret);
         while (matcher.find())
         {
            foundText = matcher.group(0);  
         }        
     } 
     // Grows only while the word fills the whole window, since the word may then be longer; it
     // stops at the document start or once text before the word is seen.
     while(  (textBehindCaret.length() < location) &&
                 (foundText != null) &&
                 (foundText.length()==textBehindCaret.length()) );
     return foundText;
  }

}
