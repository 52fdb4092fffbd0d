/*
 * Keeps one shared SyntaxDocument per object id so that every editor opened on the same item edits
 * the same text, and picks the tokenizer each document highlights with. Each cache entry holds its
 * document weakly until the item is edited, then strongly, so untouched documents can be collected
 * while unsaved edits survive. The edit-context listener registered in the constructor drives the
 * lifecycle: itemModified pins a document, save and revoke events clear or reload it, and reload
 * events flag entries to take fresh text on their next read. Tokenizers are chosen from the object
 * type range, the web language and the highlighting level, with derived ones cached per language.
 */
package solvitix.editor;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.StyleContext;

import solvitix.editor.features.SyntaxHighlightingFeature;
import solvitix.editor.features.UndoRedoFeature;
import solvitix.editor.features.semantic.SemanticAnalyzer;
import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.util.Utils;

import pl.com.torn.jpalio.lang.highlighting.ParagraphContext;

import torn.editor.context.EditContext;
import torn.editor.context.EditContextEvent;
import torn.editor.context.EditContextListener;
import torn.editor.syntax.SyntaxDocument;
import torn.editor.syntax.Tokenizer;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;
import torn.prefs.Preferences;
import torn.util.Disposable;

/**
 * DocumentSharingContext - kontekst odpowiedzialny za wspoldzielenie
 * dokumentow edytora dla obiektow o danym id.
 */
public class DocumentSharingContext implements Disposable {

    /**
     * Ordered analysis depth; isHigherOrEqual compares the numeric value, so INSPECTIONS covers
     * every lower level and NONE covers only itself.
     */
    static public enum Level {
        NONE(0),
        SYNTAX(1),
        SEMANTIC(2),
        INSPECTIONS(3);
        
        private final int value;

        private Level(int value) {
            this.value = value;
        }

        public boolean isHigherOrEqual(Level another) {
            return this.value >= another.value;
        }
        
        /**
         * Gives a localized label per level, which is what a JComboBox built from values() shows;
         * any value outside 0..3 falls back to the constant name.
         */
        public String toString() {
            switch (value) {
            case 0:
                return Language.getText("objects.level.none");
            case 1:
                return Language.getText("objects.level.syntax");
            case 2:
                return Language.getText("objects.level.semantic");
            case 3:
                return Language.getText("objects.level.inspections");
            }
            
            return super.toString();
        }
    }
    
    /**
     * Sub-language used to pick the web tokenizer for object types 1..100 and 201..300.
     */
    public static enum WebLanguage {
        NONE(0),
        HTML(1),
        CSS(2),
        JAVA_SCRIPT(3),
        PROPERTIES(4);
        
        private final int value;

        private WebLanguage(int value) {
            this.value = value;
        }

        public String toString() {
            switch (value) {
            case 0:
                return Language.getText("objects.level.none");
            case 1:
                return Language.getText("HTML");
            case 2:
                return Language.getText("CSS");
            case 3:
                return Language.getText("Java Script");
            case 4:
                return Language.getText("Properties");
            }
            
            return super.toString();
        }
    }

    /**
     * Domyslny poziom analizy
     */
    public static final Level LEVEL_DEFAULT = Level.SEMANTIC;
    
    /**
     * With the preference at 0 the limit is off and the default level is returned without
     * counting; otherwise texts longer than the limit get NONE so large documents skip
     * highlighting.
     */
    public static Level chooseHighlightingLevel(String text) {
        Preferences featuresPreferences = Preferences.getGlobalInstance().node("/gui/editor/features");

        int lineLimit = featuresPreferences.getInt("disable-syntax-highlight-line-limit", 0);
        if (lineLimit == 0) {
            return DocumentSharingContext.LEVEL_DEFAULT;
        }
        
        int lineCount = 0;
        // One terminator is appended because since Java 16 the reader also counts a final line
        // without one.
        LineNumberReader lineNumberReader = new LineNumberReader(new StringReader(text + "\n"));
        try {
            lineNumberReader.skip(Long.MAX_VALUE);
            // The subtraction removes the appended terminator: for "a\nb" the reader sees
            // "a\nb\n", reports 2 and lineCount becomes 1, so the count equals the terminators in
            // the original text.
            lineCount = lineNumberReader.getLineNumber() - 1;
        } catch (IOException e) {
            lineCount = 0;
        }
        
        // The comparison is strict: with a limit of 500, a count of exactly 500 still gets the
        // default level.
        if (lineCount > lineLimit) {
            return Level.NONE;
        } else {
            return DocumentSharingContext.LEVEL_DEFAULT;
        }
    }

    /**
     * Only stores the level on an existing entry; the document keeps its current tokenizer until
     * updateTokenizer is called for the same id. Null or unknown ids are ignored.
     */
    public void setHighlightingLevel(OmeaObjectId itemID, Level value) {
        if (itemID == null) {
            return ;
        }

        Share share = documentCache.get(itemID);
        if (share == null) {
            return;
        }
        
        share.highlightingLevel = value;
    }
    
    public void updateTokenizer(OmeaObjectId itemID) {
        if (itemID == null) {
            return ;
        }

        Share share = documentCache.get(itemID);
        if (share == null) {
            return;
        }
        
        // Called for its side effect: the private getSharedDocument reapplies a tokenizer built
        // from the entry's current type, language and level, and does nothing if the document was
        // collected.
        share.getSharedDocument();
    }
    
    /**
     * Prefers the level already stored for a cached item, so a user's choice sticks; only uncached
     * items get a level computed from the line count of text.
     */
    public Level getHighlightingLevelBasedOnLineNumber(OmeaObjectId itemID, String text) {
        if (itemID == null) {
            return DocumentSharingContext.LEVEL_DEFAULT;
        }
        
        if (text == null) {
            return LEVEL_DEFAULT;
        }

        Share share = documentCache.get(itemID);
        if (share != null) {
            return share.highlightingLevel;
        } else {
            return chooseHighlightingLevel(text);
        }
    }
    
    public Level getHighlightingLevel(OmeaObjectId itemID) {
        if (itemID == null) {
            return DocumentSharingContext.LEVEL_DEFAULT;
        }
        
        Share share = documentCache.get(itemID);
        return share != null ? share.highlightingLevel : LEVEL_DEFAULT;
    }
    
    public void setHighlightingType(OmeaObjectId itemID, WebLanguage value) {
        if (itemID == null) {
            return ;
        }

        Share share = documentCache.get(itemID);
        if (share == null) {
            return;
        }
        
        share.webLanguage = value;
    }
    
    /**
     * HTML is returned for unknown ids so the answer matches what a new Share starts with.
     */
    public WebLanguage getWebLanguage(OmeaObjectId itemID) {
        if (itemID == null) {
            return WebLanguage.HTML;
        }
        
        Share share = documentCache.get(itemID);
        return share != null ? share.webLanguage : WebLanguage.HTML;
    }
    
    /**
     * Cache entry for one object id: its type, chosen language and level, and the document, plus
     * flags saying how the document is held and whether it must take fresh text.
     */
    private final class Share {
        private long type;
        private Level highlightingLevel;
        private WebLanguage webLanguage;
        /**
         * Holds a WeakReference to the document while modified is false and the SyntaxDocument
         * itself while it is true; every read branches on modified before casting.
         */
        private Object ref_document;
        private boolean modified;
        /**
         * Set by clearUnmodified after a global reload; the next createDocument overwrites the
         * text with the caller's text and resets it.
         */
        private boolean getFromServer;

		private Share(long type, String text) {
			this.type = type;
			SyntaxDocument document = new SyntaxDocument(styleContext);
			Utils.setText(document, text);
			this.ref_document = new WeakReference(document);
			this.modified = false;
			this.getFromServer = false;
			this.webLanguage = WebLanguage.HTML;
			this.highlightingLevel = chooseHighlightingLevel(text);
		}

        /**
         * Sygnalizuje zmiane w dokumencie - dokument jest odtad trzymany silna referencja
         * @return true jesli dokument nadal istnieje, false w przeciwnym razie
         */
        boolean dirty() {
        	// The first call swaps the weak reference for the referent so edits cannot be
        	// collected; later calls do nothing. A false result means the document was already
        	// gone, and the caller drops the entry.
        	if (!modified) {
            	ref_document = ((WeakReference) ref_document).get();
            	modified = true;
        		return ref_document != null;
        	} else {
        		return true;
        	}
        }
        
        /**
         * Sygnalizuje potrzebe wyczyszczenia zmienionego dokumentu
         * @return true jesli dokument byl zmieniony, false w przeciwnym razie
         */
        boolean clear() {
        	if (modified) {
	            // Undo history is cleared before the document goes back to a weak reference, since
	            // after this the document only mirrors saved or revoked content.
	            UndoRedoFeature.clear((Document) ref_document);
	            ref_document = new WeakReference(ref_document);
	            modified = false;
	            return true;
        	} else {
        		// Unmodified entries return false, and the callers use that to remove them from
        		// the cache entirely.
        		return false;
        	}
        }

		private SyntaxDocument getSharedDocument() {
			// May return null when the weakly held document has been collected; callers must
			// check.
			SyntaxDocument document = modified ? (SyntaxDocument) ref_document : (SyntaxDocument) ((WeakReference) ref_document).get();
			if (document != null) {
				document.setTokenizer(getTokenizerFor(type, webLanguage, highlightingLevel));
			}
			return document;
		}

        /**
         * Zwraca dokument z cache'u lub tworzy nowy,
         * jesli juz nie istnieje.
         *  
         * @param text zawartosc tagu
         * @return dokument
         */
        public SyntaxDocument createDocument(String text) {
            // Reads the document the same way as getSharedDocument, but rebuilds it from text when
            // collected and applies text when a reload was flagged; the tokenizer is reapplied on
            // every call so it follows later level or language changes.
            SyntaxDocument document = modified ? (SyntaxDocument) ref_document : (SyntaxDocument) ((WeakReference) ref_document).get();     
            if (document == null) {
            	document = new SyntaxDocument(styleContext);
            	Utils.setText(document, text);
    			ref_document = new WeakReference(document);
            } else if (getFromServer) {
        		Utils.setText(document, text);
        		getFromServer = false;
            }
			document.setTokenizer(getTokenizerFor(type, webLanguage, highlightingLevel));
            return document;
        }
    }

    
    /**
     * Pusty dokument
     */
    static final class EmptyDocument extends SyntaxDocument {
        /**
         * Usuwanie nie rob nic
         */
        @Override
        public void remove(int offs, int len) {
        }
        
        /**
         * Wstawianie nie rob nic.
         */
        @Override
        public void insertString(int offs, String str, AttributeSet attr) {
        }
        
        /** 
         * Do nothing.
         */
        @Override
        public void addDocumentListener(DocumentListener l) {
        }
        
        /**
         * Together with the other overrides this makes the document ignore edits and never hold
         * listeners, so one static instance can serve every caller that passes a null id.
         */
        @Override
        public void removeDocumentListener(DocumentListener l) {
        }
    }
    
    private static final Document emptyDocument = new EmptyDocument();
    
    private static final Preferences featuresEditorPreferences = Preferences.getGlobalInstance().node("/gui/editor/features");
    private static final Preferences miscEditorPreferences = Preferences.getGlobalInstance().node("/gui/editor/misc");
    
    
    private final Session context;
    private final StyleContext styleContext;
    private final EditContext editContext;
    /**
     * Keyed by object id; entries leave only through clear and dirty, so ids of entries that are
     * never edited or cleared stay in the map.
     */
    private final HashMap<OmeaObjectId, Share> documentCache = new HashMap<OmeaObjectId, Share>(53);
    private final SemanticAnalyzer semanticAnalyzer;

    public DocumentSharingContext(Session context, StyleContext styleContext, EditContext editContext, SemanticAnalyzer semanticAnalyzer) {
        this.context = context;
        this.styleContext = styleContext;
        this.editContext = editContext;
        this.semanticAnalyzer = semanticAnalyzer;
        
        // The listener keeps this object reachable from the edit context until dispose removes it.
        editContext.addEditContextListener(editHandler);
    }
    
    /**
     * Type ids 1..100 get the Palio web tokenizer, optionally wrapped by the semantic analyzer;
     * 101..200 get the Java/Groovy tokenizer; 201..300 the non-Palio web one; anything else, or
     * level NONE, gets the empty tokenizer. For example type 150 at level SYNTAX gets the
     * Java/Groovy tokenizer, because only the first range uses the level beyond NONE.
     */
    public Tokenizer<ParagraphContext> getTokenizerFor(long typeID, WebLanguage webLanguage, Level highlightingLevel) {
    	if (highlightingLevel == Level.NONE) {
    		return SyntaxHighlightingFeature.getEmptyTokenizer();
    	} else if (typeID >= 1L && typeID <= 100L) {
        	Tokenizer<ParagraphContext> highlightingTokenizer = SyntaxHighlightingFeature.getPalioWebTokenizer(webLanguage);
        	// Compared by identity: when the base tokenizer for a language is a new instance, the
        	// semantic and inspection wrappers built on the old one are discarded so they are
        	// rebuilt around the new base.
        	if (highlightingTokenizer != highlightingTokenizers.get(webLanguage)) {
        		highlightingTokenizers.put(webLanguage, highlightingTokenizer);
        		semanticTokenizers.remove(webLanguage);
        		inspectionTokenizers.remove(webLanguage);
        	}
        	switch (highlightingLevel) {
			case SYNTAX:
				return highlightingTokenizer;
			case SEMANTIC:
	        	Tokenizer<ParagraphContext> result = semanticTokenizers.get(webLanguage);
	        	if (result == null) {
	        		result = semanticAnalyzer.getTokenizerWithoutInspection(highlightingTokenizer);
	        		semanticTokenizers.put(webLanguage, result);
	        	}
	    		return result;
			case INSPECTIONS:
	        	result = inspectionTokenizers.get(webLanguage);
	        	if (result == null) {
		    		result = semanticAnalyzer.getTokenizer(highlightingTokenizer);
		    		inspectionTokenizers.put(webLanguage, result);
	        	}
	        	return result;
			}
    	} else if (typeID >= 101L && typeID <= 200L) {
    		return SyntaxHighlightingFeature.getJavaGroovyTokenizer();
    	} else if (typeID >= 201L && typeID <= 300L) {
    		return SyntaxHighlightingFeature.getNoPalioWebTokenizer(webLanguage);
    	}
    	
    	return SyntaxHighlightingFeature.getEmptyTokenizer();
    }
    
    /**
     * Returns null both for ids that were never cached and for entries whose document has been
     * collected; it never creates anything.
     */
    public Document getSharedDocument(OmeaObjectId itemId) {
        Share share = documentCache.get(itemId);
        return share != null ? share.getSharedDocument() : null;
    }
    
    
    /**
     * Zwraca dokument wspoldzielony dla danego id lub
     * tworzy nowy jesli nie istnieje w cache'u.
     *  
     * @param itemID id tagu
     * @param typeID typ elementu
     * @param text zawartosc tagu
     * @return dokument dla tego id
     */
    public Document getSharedDocument(OmeaObjectId itemID,
                                      Long typeID,
                                      String text) {
        // Null ids get the shared inert document, so edits in such an editor are discarded.
        if (itemID == null) {
            return emptyDocument;
        } else {
            Share share = documentCache.get(itemID);
            if (share == null) {
            	// createDocument rebuilds the document if the collector took it before this read.
            	share = new Share(typeID, text);
                documentCache.put(itemID, share);
                return share.createDocument(text);
            } else {
            	// For a cached id the text argument is used only to rebuild a collected document
            	// or after a reload flag; otherwise the existing shared text wins.
            	return share.createDocument(text);
            }
        }
    }

	/**
     * Tworzy nowy dokument do podgladu.
     */
    public SyntaxDocument createDocument(long typeID, WebLanguage webLanguage, Level highlightingLevel, String text) {
        // Builds a separate document that is not cached, so previews never alter the shared
        // copies.
        SyntaxDocument document = new SyntaxDocument(styleContext);
        document.setTokenizer(getTokenizerFor(typeID, webLanguage, highlightingLevel));
        Utils.setText(document, text);
        return document;
    }
    
    /**
     * Per-language caches for getTokenizerFor; the semantic and inspection maps are valid only for
     * the base tokenizer currently stored in highlightingTokenizers.
     */
    private final Map<WebLanguage, Tokenizer<ParagraphContext>> highlightingTokenizers = new HashMap();
    private final Map<WebLanguage, Tokenizer<ParagraphContext>> semanticTokenizers = new HashMap();
    private final Map<WebLanguage, Tokenizer<ParagraphContext>> inspectionTokenizers = new HashMap();

    private static boolean undoAfterSaveEnabled() {
        return miscEditorPreferences.getBoolean("undo-after-save-enabled", true);
    }
	
    /**
     * Maps edit-context events onto the cache; when undo after save is enabled, saves keep
     * documents and their undo history, and revokes reload text into the existing document instead
     * of dropping it.
     */
    private final EditContextListener editHandler = new EditContextListener() {
        public void allChangesRevoked(EditContextEvent e) {
            clear();
        }
        
        public void allChangesSaved(EditContextEvent e) {
        	if (!undoAfterSaveEnabled()) {
        		clear();
        	}
        }
        
        // Texts are not fetched here; unmodified entries are only flagged and take new text on
        // their next getSharedDocument call.
        public void allItemsReloaded(EditContextEvent e) {
            clearUnmodified();
        }
        
        public void changesRevoked(EditContextEvent e) {
        	if (undoAfterSaveEnabled()) {
               	reload((OmeaObjectId) e.getItem());
        	} else {
        		clear((OmeaObjectId) e.getItem());        		
        	}
        }
        
        public void changesSaved(EditContextEvent e) {
        	if (!undoAfterSaveEnabled()) {
        		clear((OmeaObjectId) e.getItem());
        	}
        }
        
        public void itemDeleted(EditContextEvent e) {
            clear((OmeaObjectId) e.getItem());
        }
        
        // Items with pending edits are skipped so a reload does not overwrite unsaved text.
        public void itemReloaded(EditContextEvent e) {
            if (!editContext.isItemModified(e.getItem())) {
            	if (undoAfterSaveEnabled()) {
            		reload((OmeaObjectId) e.getItem());
            	} else {
            		clear((OmeaObjectId) e.getItem());            		
            	}
        	}
        }

        // Pins the document strongly, or drops the entry if it was already collected.
        public void itemModified(EditContextEvent e) {
            dirty((OmeaObjectId) e.getItem());
        }
    };
    
    private void clearUnmodified() {
        // Reads the map without structural changes, so iterating the key set directly is enough.
        for (OmeaObjectId itemID : documentCache.keySet()) {
            if (!editContext.isItemModified(itemID)) {
                Share share = documentCache.get(itemID);
                share.getFromServer = true;
            }
        }
    }
    
    /**
     * Czysci cache aby wymusic odtworzenie dokumentow
     */
    private void clear() {
    	// Removal goes through the iterator; removing through the map during this loop would throw
    	// ConcurrentModificationException.
    	for (Iterator<Share> i = documentCache.values().iterator(); i.hasNext(); ) {
    		Share share = i.next();
			if (!share.clear()) {
				i.remove();
			}
    	}
    }

    /**
     * Czysci cache aby wymusic odtworzenie dokumentu
     * @param itemID
     */
    private void clear(OmeaObjectId itemID) {
    	Share share = documentCache.get(itemID);
    	if (share != null) {
			if (!share.clear()) {
				documentCache.remove(itemID);
			}
    	}
    }
    
    
    /**
     * Wczytuje ponownie zawartosc i typ dokumentu
     * @param itemID
     */
    private void reload(OmeaObjectId itemID) {
        // Works only on live documents: a missing entry or a collected document makes this a
        // no-op.
        Share share = documentCache.get(itemID);
        if (share != null) {
            SyntaxDocument document = share.getSharedDocument();
            if (document != null) {
                try {
                    // Loads the object and its tag content from the session, writes the content
                    // into the document, then refreshes the stored type from the object-type
                    // reference so a changed type also changes the tokenizer.
                    OmeaObject object = context.palio().context().get(itemID, false);
                    String tag = (String) context.palio().context().get(object.getReference("tag")).getAttribute("content");
                    Utils.setText(document, tag);
                    share.type = (Long) ((SimplePool.Id) object.getReference("object-type")).getKey();
                    document.setTokenizer(getTokenizerFor(share.type, share.webLanguage, share.highlightingLevel));
                } catch (OmeaException e) {
                }
            }
        }
    }
    
    /**
     * Oznacza dokument jako zmieniony lub usuwa go z cache'u, jesli juz nie istnieje
     * @param itemID
     */
    private void dirty(OmeaObjectId itemID) {
        Share share = documentCache.get(itemID);
        if (share != null && !share.dirty()) {
            documentCache.remove(itemID);
        }
    }
    
	/**
	 * Only unregisters the listener; cached entries stay in the map.
	 */
	public void dispose() {
        editContext.removeEditContextListener(editHandler);
	}
}
