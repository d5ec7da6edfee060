/*
 * Routes keyboard and character events to the text editor of one attached Actor, and also holds
 * static helpers for config values, animation sequences, layouts and item containers.
 * attachTarget, attachTargetStatic and setTarget install an actor: when its script runner's
 * selection is not yet active, they dispatch a Request carrying the runner's objectStack, then
 * mark the selection active. releaseTarget and its twins clear the target first, dispatch a
 * matching request while the selection is still active, then mark it inactive. Key-press listeners
 * set qDown or rDown for codes 81 and 82 and pass other accepted codes to handleKeyCommand, while
 * key-release listeners clear those flags.
 */
import java.util.Arrays;

/**
 * All instance behaviour reads the same three pieces of state: the attached target and the two
 * held-key flags. Attach, key-press, key-release and character calls on one instance therefore act
 * on whichever actor was attached most recently, and the flags persist across targets until a
 * release event clears them.
 */
public class KeyboardInput implements KeyInputListener {

    // set while key code 81 is held
    boolean qDown;

    // set while key code 82 is held
    boolean rDown;

    static final int threshold = 100;

    /**
     * Actor whose text editor and key binding receive input. While it is null, every instance key
     * and character handler returns false without touching anything; only the attach methods and
     * setTarget make it non-null.
     */
    Actor target = null;

    /**
     * 104 is also one of the codes the editor switches handle: caret up normally, scrollToEnd
     * while rDown is set.
     */
    public static final int DEFAULT_KEY_CODE = 104;

    public static final int DEFAULT_CAPACITY = 16;

    /**
     * Applies the side effect of one config entry after its value changes. It looks up the entry's
     * definition type and reads the current value from VarpTable.values, then maps that value to a
     * renderer, audio, client or scheme setting. Type values are compared with independent ifs,
     * but since type is a single number at most one block acts. A guard of 255 or more makes most
     * branches throw IllegalStateException and a few return early instead.
     */
    static final void applyConfig(int varpId, short guard) {
        // Listeners are notified and interfaces refreshed before the type-specific setting is
        // applied, so those two steps run for every type, including types with no branch below.
        ConfigHooks.notifyChanged(varpId);
        try {
            InterfaceRefresher.refreshAll((byte)-41);
            SceneGroup.resetAllGroups(-1398196261);
            // The definition's type field is multiplied by a fixed constant before the
            // comparisons. Every case below is keyed on the result of that product, not on the raw
            // field.
            int type = VarpDefinition.forId(varpId, (byte)102).type * 741056711;
            // Type 0 only runs the guard check and applies nothing, and VarpTable.values is not
            // even read for it.
            if(0 == type) {
                if(guard >= 255) {
                    throw new IllegalStateException();
                }

            } else {
                // varpId indexes the values table directly. An id outside the table throws
                // ArrayIndexOutOfBoundsException, which the catch at the end wraps like any other
                // runtime failure.
                int value = VarpTable.values[varpId];
                // Type 1 maps values 1 to 4 onto renderer brightness 0.9, 0.8, 0.7 and 0.6. A
                // value of 0 or anything above 4 leaves brightness untouched.
                if(type == 1) {
                    if(guard >= 255) {
                        throw new IllegalStateException();
                    }

                    if(value == 1) {
                        if(guard >= 255) {
                            throw new IllegalStateException();
                        }

                        Renderer.setBrightness(0.9D);
                    }

                    if(value == 2) {
                        Renderer.setBrightness(0.8D);
                    }

                    if(3 == value) {
                        if(guard >= 255) {
                            throw new IllegalStateException();
                        }

                        Renderer.setBrightness(0.7D);
                    }

                    if(4 == value) {
                        if(guard >= 255) {
                            throw new IllegalStateException();
                        }

                        Renderer.setBrightness(0.6D);
                    }
                }

                // Type 3 maps values 0 to 4 onto music volumes 255, 192, 128, 64 and 0. For
                // example, a value of 2 calls setVolume(128); other values change nothing.
                if(type == 3) {
                    if(guard >= 255) {
                        throw new IllegalStateException();
                    }

                    if(0 == value) {
                        if(guard >= 255) {
                            throw new IllegalStateException();
                        }

                        MusicPlayer.setVolume(255, -1617860993);
                    }

                    if(1 == value) {
                        if(guard >= 255) {
                            throw new IllegalStateException();
                        }

                        MusicPlayer.setVolume(192, 839503464);
                    }

                    if(2 == value) {
                        if(guard >= 255) {
                            throw new IllegalStateException();
                        }

                        MusicPlayer.setVolume(128, -931879570);
                    }

                    if(value == 3) {
                        if(guard >= 255) {
                            throw new IllegalStateException();
                        }

                        MusicPlayer.setVolume(64, -435107117);
                    }

                    if(value == 4) {
                        if(guard >= 255) {
                            return;
                        }

                        MusicPlayer.setVolume(0, -1449255782);
                    }
                }

                // Type 4 maps values 0 to 4 onto levels 127, 96, 64, 32 and 0 through
                // setClampedLevel. This is the same five-step scale that type 10 uses for ambient
                // sound.
                if(type == 4) {
                    if(guard >= 255) {
                        return;
                    }

                    if(value == 0) {
                        if(guard >= 255) {
                            throw new IllegalStateException();
                        }

                        ClanChannelImpl.setClampedLevel(127, -174629891);
                    }

                    if(value == 1) {
                        if(guard >= 255) {
                            throw new IllegalStateException();
                        }

                        ClanChannelImpl.setClampedLevel(96, 595504084);
                    }

                    if(2 == value) {
                        if(guard >= 255) {
                            return;
                        }

                        ClanChannelImpl.setClampedLevel(64, -37336165);
                    }

                    if(value == 3) {
                        ClanChannelImpl.setClampedLevel(32, -1283476858);
                    }

                    if(value == 4) {
                        if(guard >= 255) {
                            throw new IllegalStateException();
                        }

                        ClanChannelImpl.setClampedLevel(0, 1720878967);
                    }
                }

                // Type 5 is a boolean. Only a value of exactly 1 sets optionFlag; 0, 2 or any
                // other value clears it.
                if(5 == type) {
                    if(guard >= 255) {
                        throw new IllegalStateException();
                    }

                    client.optionFlag = 1 == value;
                }

                // Type 6 copies the raw value into optionLevel after multiplying it by a fixed
                // constant. No range check is applied first.
                if(6 == type) {
                    if(guard >= 255) {
                        return;
                    }

                    client.optionLevel = value * -1019639763;
                }

                // Type 9 has no setting of its own here; only its guard check runs.
                if(9 == type) {
                    if(guard >= 255) {
                        throw new IllegalStateException();
                    }
                }

                // Type 10 maps values 0 to 4 onto ambient volumes 127, 96, 64, 32 and 0. For
                // example, a value of 3 calls setVolume(32).
                if(type == 10) {
                    if(guard >= 255) {
                        throw new IllegalStateException();
                    }

                    if(0 == value) {
                        if(guard >= 255) {
                            throw new IllegalStateException();
                        }

                        AmbientSoundPlayer.setVolume(127, -2129882148);
                    }

                    if(1 == value) {
                        if(guard >= 255) {
                            throw new IllegalStateException();
                        }

                        AmbientSoundPlayer.setVolume(96, -2097622098);
                    }

                    if(2 == value) {
                        if(guard >= 255) {
                            throw new IllegalStateException();
                        }

                        AmbientSoundPlayer.setVolume(64, -1211100017);
                    }

                    if(3 == value) {
                        if(guard >= 255) {
                            throw new IllegalStateException();
                        }

                        AmbientSoundPlayer.setVolume(32, -1268302673);
                    }

                    if(4 == value) {
                        if(guard >= 255) {
                            throw new IllegalStateException();
                        }

                        AmbientSoundPlayer.setVolume(0, -782833859);
                    }
                }

                // Type 17 keeps only the low 16 bits of the value before scaling it into
                // optionMask. For example, 65537 becomes 1, and -1 becomes 65535.
                if(17 == type) {
                    if(guard >= 255) {
                        return;
                    }

                    client.optionMask = (value & '\uffff') * -61834933;
                }

                if(18 == type) {
                    if(guard >= 255) {
                        throw new IllegalStateException();
                    }

                    // Type 18 resolves the value as an id among AuthScheme.allTypes. An id that
                    // finds nothing falls back to SchemeType.defaultType, so primarySchemeType is
                    // never left null by this branch.
                    client.primarySchemeType = (SchemeType)DefinitionLoader.findById(AuthScheme.allTypes(-528507937), value, (byte)1);
                    if(null == client.primarySchemeType) {
                        if(guard >= 255) {
                            throw new IllegalStateException();
                        }

                        client.primarySchemeType = SchemeType.defaultType;
                    }
                }

                if(19 == type) {
                    if(guard >= 255) {
                        throw new IllegalStateException();
                    }

                    // Type 19 treats -1 as a special case that stores a fixed constant directly,
                    // rather than masking it. Masked, -1 would have become 2047.
                    if(-1 == value) {
                        if(guard >= 255) {
                            throw new IllegalStateException();
                        }

                        client.optionIndex = 791084011;
                    } else {
                        // Otherwise only the low 11 bits are kept before scaling. For example,
                        // 2050 is stored as if it were 2, and 5 stays 5.
                        client.optionIndex = (value & 2047) * -791084011;
                    }
                }

                // Type 22 resolves secondarySchemeType the same way as type 18, with the same
                // fallback to the default type. Here the guard returns instead of throwing.
                if(type == 22) {
                    if(guard >= 255) {
                        return;
                    }

                    client.secondarySchemeType = (SchemeType)DefinitionLoader.findById(AuthScheme.allTypes(-1340346494), value, (byte)1);
                    if(null == client.secondarySchemeType) {
                        if(guard >= 255) {
                            return;
                        }

                        client.secondarySchemeType = SchemeType.defaultType;
                    }
                }

            }
        } catch (RuntimeException e) {
            // Any runtime failure in the steps above is rethrown through wrapError with this
            // method's tag attached.
            throw NodeFactory.<RuntimeException>wrapError(e, "ko.ny(" + ')');
        }
    }

    /**
     * Static form of the editor key map, taking the input object explicitly; it uses the same map
     * as handleKeyCommand. It returns true for every mapped key while the target's editor is
     * focused, even when the mapped action is skipped because rDown is not held. It returns false
     * for unmapped keys, for a missing editor and for an unfocused editor.
     */
    public static boolean dispatchKey2(KeyboardInput input, int keyCode) {
        if(null == input.target){
            return false;
        } else {
            // The editor belongs to the attached actor. A null editor or one that isFocusedStatic
            // rejects sends control to the final false.
            TextEditor editor = Actor.getTextEditor(input.target, -2087049231);
            if(editor != null && TextEditor.isFocusedStatic(editor, (byte)-41)) {
                switch (keyCode) {
                    // Code 13 ends editing by releasing the target. That may dispatch the runner's
                    // objectStack request and deactivate its selection.
                    case 13:
                        input.releaseTarget((byte)3);
                        return true;
                    // Codes 48, 65, 66 and 67 act only while rDown is held; otherwise they are
                    // consumed and do nothing. Codes 65 to 67 pass the shared clipboard from
                    // LockedSlot to the editor.
                    case 48:
                        if(input.rDown) {
                            editor.resetCaret((short)32613);
                        }
                        return true;
                    case 65:
                        if(input.rDown) {
                            editor.pasteFromClipboard(LockedSlot.getClipboard(-2035776463), 951963902);
                        }
                        return true;
                    case 66:
                        if(input.rDown) {
                            TextEditor.copyLineSelection(editor, LockedSlot.getClipboard(-2035776463), (byte)29);
                        }
                        return true;
                    case 67:
                        if(input.rDown) {
                            editor.pasteText(LockedSlot.getClipboard(-2035776463), (byte)-104);
                        }
                        return true;
                    // Code 84 picks one of three outcomes. If the editor reports a line height of
                    // 0, it types a line feed (char 10). If qDown is held and canMoveRight allows
                    // it, it also types a line feed. Otherwise it submits: a request carrying the
                    // runner's objectStatics is dispatched and the target is released.
                    case 84:
                        if(editor.getLineHeight((byte)47) == 0) {
                            TextEditor.typeChar(editor, (char)10, 902626253);
                        } else if(input.qDown && TextEditor.canMoveRight(editor, (byte)26)) {
                            TextEditor.typeChar(editor, (char)10, -526905463);
                        } else {
                            // The request is built and dispatched while input.target is still set,
                            // because setSourceInternal reads it. Only then does releaseTarget
                            // clear the target.
                            ScriptRunner scriptRunner = input.target.getScriptRunner(-368787182);
                            Request request = new Request();
                            request.setSourceInternal(input.target, -1257251202);
                            request.setArgumentsChecked(scriptRunner.objectStatics, 1502047718);
                            Dispatcher.getScene(1751871908).dispatch(request);
                            input.releaseTarget((byte)-20);
                        }
                        return true;
                    // Codes 85 and 96 to 105 each have two actions: one used while rDown is held,
                    // the other used otherwise. Most also pass qDown through to the editor call.
                    case 85:
                        if(input.rDown) {
                            TextEditor.deleteAtCaretStatic(editor, (byte)-68);
                        } else {
                            TextEditor.deleteLineForward(editor, 1703796434);
                        }
                        return true;
                    case 96:
                        if(input.rDown) {
                            editor.moveCaretAlt(input.qDown, 777241267);
                        } else {
                            TextEditor.moveCaretLeftEdge(editor, input.qDown, 2094763326);
                        }
                        return true;
                    case 97:
                        if(input.rDown) {
                            editor.moveWordEnd(input.qDown, 1542342701);
                        } else {
                            editor.moveCaretRight(input.qDown, (byte)15);
                        }
                        return true;
                    case 98:
                        if(input.rDown) {
                            editor.clampScrollYAlt(1894951905);
                        } else {
                            editor.moveCaretEnd(input.qDown, 241884060);
                        }
                        return true;
                    case 99:
                        if(input.rDown) {
                            editor.clampScroll((byte)-57);
                        } else {
                            editor.moveCaretDownAlt(input.qDown, -1413566777);
                        }
                        return true;
                    case 101:
                        if(input.rDown) {
                            editor.handleCaretMove((byte)51);
                        } else {
                            editor.deleteLine((byte)-28);
                        }
                        return true;
                    case 102:
                        if(input.rDown) {
                            TextEditor.resetSelection(editor, input.qDown, 140388198);
                        } else {
                            editor.moveCaretToEnd(input.qDown, -1326197810);
                        }
                        return true;
                    case 103:
                        if(input.rDown) {
                            editor.moveCaretEndAlt(input.qDown, -1692925837);
                        } else {
                            editor.moveCaretToLineStart(input.qDown, (short)217);
                        }
                        return true;
                    case 104:
                        if(input.rDown) {
                            TextEditor.scrollToEnd(editor, input.qDown, (byte)1);
                        } else {
                            editor.moveCaretUp(input.qDown, -1940390455);
                        }
                        return true;
                    case 105:
                        if(input.rDown) {
                            TextEditor.moveCaretStart(editor, input.qDown, -931967315);
                        } else {
                            editor.moveCaretUpAlt(input.qDown, -1340015756);
                        }
                        return true;
                    // Unmapped codes return false, so the caller can try other handlers.
                    default:
                        return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Same key map and return rules as dispatchKey2 and handleKeyCommand. The input object is
     * passed explicitly instead of acting on this.
     */
    public static boolean dispatchKey(KeyboardInput input, int keyCode) {
        if(null == input.target) {
            return false;
        } else {
            TextEditor editor = Actor.getTextEditor(input.target, -1154830423);
            if(editor != null && TextEditor.isFocusedStatic(editor, (byte)-87)) {
                switch (keyCode) {
                    case 13:
                        input.releaseTarget((byte)42);
                        return true;
                    case 48:
                        if(input.rDown) {
                            editor.resetCaret((short)25405);
                        }
                        return true;
                    case 65:
                        if(input.rDown) {
                            editor.pasteFromClipboard(LockedSlot.getClipboard(-2035776463), 1266100595);
                        }
                        return true;
                    case 66:
                        if(input.rDown) {
                            TextEditor.copyLineSelection(editor, LockedSlot.getClipboard(-2035776463), (byte)29);
                        }
                        return true;
                    case 67:
                        if(input.rDown) {
                            editor.pasteText(LockedSlot.getClipboard(-2035776463), (byte)-26);
                        }
                        return true;
                    // As in the other copies, submitting dispatches with the target still attached
                    // and releases it afterwards.
                    case 84:
                        if(editor.getLineHeight((byte)9) == 0) {
                            TextEditor.typeChar(editor, (char)10, -801212113);
                        } else if(input.qDown && TextEditor.canMoveRight(editor, (byte)3)) {
                            TextEditor.typeChar(editor, (char)10, -185727752);
                        } else {
                            ScriptRunner scriptRunner = input.target.getScriptRunner(-368787182);
                            Request request = new Request();
                            request.setSourceInternal(input.target, -1751491639);
                            request.setArgumentsChecked(scriptRunner.objectStatics, 1126291609);
                            Dispatcher.getScene(69652546).dispatch(request);
                            input.releaseTarget((byte)-43);
                        }
                        return true;
                    case 85:
                        if(input.rDown) {
                            TextEditor.deleteAtCaretStatic(editor, (byte)-22);
                        } else {
                            TextEditor.deleteLineForward(editor, -1069920696);
                        }
                        return true;
                    case 96:
                        if(input.rDown) {
                            editor.moveCaretAlt(input.qDown, 777241267);
                        } else {
                            TextEditor.moveCaretLeftEdge(editor, input.qDown, 1607424803);
                        }
                        return true;
                    case 97:
                        if(input.rDown) {
                            editor.moveWordEnd(input.qDown, 1905128755);
                        } else {
                            editor.moveCaretRight(input.qDown, (byte)15);
                        }
                        return true;
                    case 98:
                        if(input.rDown) {
                            editor.clampScrollYAlt(1996838159);
                        } else {
                            editor.moveCaretEnd(input.qDown, 122484278);
                        }
                        return true;
                    case 99:
                        if(input.rDown) {
                            editor.clampScroll((byte)6);
                        } else {
                            editor.moveCaretDownAlt(input.qDown, -1558218945);
                        }
                        return true;
                    case 101:
                        if(input.rDown) {
                            editor.handleCaretMove((byte)71);
                        } else {
                            editor.deleteLine((byte)-44);
                        }
                        return true;
                    case 102:
                        if(input.rDown) {
                            TextEditor.resetSelection(editor, input.qDown, -67942442);
                        } else {
                            editor.moveCaretToEnd(input.qDown, -1326197810);
                        }
                        return true;
                    case 103:
                        if(input.rDown) {
                            editor.moveCaretEndAlt(input.qDown, -2095264701);
                        } else {
                            editor.moveCaretToLineStart(input.qDown, (short)217);
                        }
                        return true;
                    case 104:
                        if(input.rDown) {
                            TextEditor.scrollToEnd(editor, input.qDown, (byte)1);
                        } else {
                            editor.moveCaretUp(input.qDown, -1940390455);
                        }
                        return true;
                    case 105:
                        if(input.rDown) {
                            TextEditor.moveCaretStart(editor, input.qDown, -1921695616);
                        } else {
                            editor.moveCaretUpAlt(input.qDown, -1341723189);
                        }
                        return true;
                    default:
                        return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Detaches the current target. When the detached actor's script runner has an active selection
     * and a non-null objectStack, a request is dispatched with that actor as source. The selection
     * is then marked inactive. With no target it returns at once, whatever the guard.
     */
    public void releaseTarget(byte guard) {
        try {
            if(this.target == null) {
                if(guard == 1) {
                    return;
                }
                return;
            }

            // The actor is saved in previous and target is nulled before any request is
            // dispatched. While the request runs, this input therefore already holds no target,
            // and the request still knows its source.
            ScriptRunner scriptRunner = this.target.getScriptRunner(-368787182);
            Actor previous = this.target;
            this.target = null;
            // An actor without a script runner is detached with no request and no selection
            // change. A guard of exactly 1 turns that case into IllegalStateException.
            if(scriptRunner == null) {
                if(guard == 1) {
                    throw new IllegalStateException();
                }
                return;
            }

            // The close request is sent only when both conditions hold. An inactive selection
            // means no open request was sent by an attach, so nothing is dispatched to pair with
            // it.
            if(scriptRunner.scriptTimer.isSelectionActive((byte)53) && scriptRunner.objectStack != null) {
                Request request = new Request();
                request.setSourceInternal(previous, -1628583094);
                request.setArgumentsChecked(scriptRunner.objectStack, 1548564794);
                Dispatcher.getScene(596870230).dispatch(request);
            }

            // Deactivating the selection lets a later attach of the same actor send its open
            // request again.
            TextEditor.setSelectionActive(scriptRunner.scriptTimer, false, 1555308191);
        } catch (RuntimeException e) {
            throw NodeFactory.<RuntimeException>wrapError(e, "ko.az(" + ')');
        }
    }

    /**
     * Same steps as releaseTarget without the guard parameter or the error wrapping. The target is
     * cleared first, a close request is sent only for an active selection with an objectStack, and
     * the selection is then deactivated.
     */
    public void clearTarget() {
        if(null == this.target){
            return;
        }

        ScriptRunner scriptRunner = this.target.getScriptRunner(-368787182);
        Actor previous = this.target;
        this.target = null;
        if(scriptRunner == null) {
            return;
        }

        if(scriptRunner.scriptTimer.isSelectionActive((byte)29) && scriptRunner.objectStack != null) {
            Request request = new Request();
            request.setSourceInternal(previous, -1689163763);
            request.setArgumentsChecked(scriptRunner.objectStack, -73239289);
            Dispatcher.getScene(1996845099).dispatch(request);
        }

        TextEditor.setSelectionActive(scriptRunner.scriptTimer, false, 1295298535);
    }

    /**
     * Key-press handler. When the target's binding accepts the code, codes 81 and 82 only set
     * qDown or rDown; any other code goes through handleKeyCommand, and the actor is invalidated
     * when that reports the key handled. The return value comes from binding.handlesKey whether or
     * not the key was accepted. A guard of -666463844 throws on most paths.
     */
    @Override
    public boolean isValidRange(int keyCode, int guard) {
        try {
            if(null == this.target) {
                if(guard == -666463844) {
                    throw new IllegalStateException();
                } else {
                    return false;
                }
            } else {
                // Without a key binding the actor takes no keys, so the method returns false
                // before the held-key flags can change.
                TextFieldKeyFilter binding = this.target.getBinding(-554774111);
                if(binding == null) {
                    if(guard == -666463844) {
                        throw new IllegalStateException();
                    } else {
                        return false;
                    }
                } else {
                    // The modifier flags are only set for keys the binding accepts. A rejected 81
                    // or 82 leaves qDown and rDown as they were.
                    if(TextFieldKeyFilter.acceptsKey(binding, keyCode, (byte)14)) {
                        if(guard == -666463844) {
                            throw new IllegalStateException();
                        }

                        switch (keyCode) {
                            case 81:
                                this.qDown = true;
                                break;
                            case 82:
                                this.rDown = true;
                                break;
                            default:
                                // handleKeyCommand runs only for non-modifier codes. The actor is
                                // invalidated only when it returns true, for example after caret
                                // movement, and not for unmapped keys.
                                if(handleKeyCommand(keyCode, -1898164651)) {
                                    if(guard == -666463844) {
                                        throw new IllegalStateException();
                                    }

                                    ActorUpdater.invalidate(this.target, -1513072403);
                                }
                        }
                    }

                    // The result reports whether the binding claims the key, which is separate
                    // from whether an editor action ran. A key can be consumed with no edit, or
                    // edited and still not claimed.
                    return binding.handlesKey(keyCode, -1918199008);
                }
            }
        } catch (RuntimeException e) {
            throw NodeFactory.<RuntimeException>wrapError(e, "ko.ab(" + ')');
        }
    }

    /**
     * Instance copy of the editor key map, acting on this.target and the instance flags. It
     * returns true for mapped keys while the editor is focused, and false otherwise.
     */
    boolean handleCommand2(int keyCode) {
        if(null == this.target) {
            return false;
        } else {
            TextEditor editor = Actor.getTextEditor(this.target, 1048201618);
            if(editor != null && TextEditor.isFocusedStatic(editor, (byte)55)) {
                switch (keyCode) {
                    case 13:
                        this.releaseTarget((byte)97);
                        return true;
                    case 48:
                        if(this.rDown) {
                            editor.resetCaret((short)27303);
                        }
                        return true;
                    case 65:
                        if(this.rDown) {
                            editor.pasteFromClipboard(LockedSlot.getClipboard(-2035776463), 1049255758);
                        }
                        return true;
                    case 66:
                        if(this.rDown) {
                            TextEditor.copyLineSelection(editor, LockedSlot.getClipboard(-2035776463), (byte)29);
                        }
                        return true;
                    case 67:
                        if(this.rDown) {
                            editor.pasteText(LockedSlot.getClipboard(-2035776463), (byte)-102);
                        }
                        return true;
                    // The submit branch dispatches with this.target still set and releases it
                    // afterwards. Reversing the two steps would pass a null source to
                    // setSourceInternal.
                    case 84:
                        if(editor.getLineHeight((byte)77) == 0) {
                            TextEditor.typeChar(editor, (char)10, -2054280847);
                        } else if(this.qDown && TextEditor.canMoveRight(editor, (byte)-11)) {
                            TextEditor.typeChar(editor, (char)10, -1869755782);
                        } else {
                            ScriptRunner scriptRunner = this.target.getScriptRunner(-368787182);
                            Request request = new Request();
                            request.setSourceInternal(this.target, -1687363609);
                            request.setArgumentsChecked(scriptRunner.objectStatics, -704163452);
                            Dispatcher.getScene(194550243).dispatch(request);
                            this.releaseTarget((byte)22);
                        }
                        return true;
                    case 85:
                        if(this.rDown) {
                            TextEditor.deleteAtCaretStatic(editor, (byte)-105);
                        } else {
                            TextEditor.deleteLineForward(editor, -180987630);
                        }
                        return true;
                    case 96:
                        if(this.rDown) {
                            editor.moveCaretAlt(this.qDown, 777241267);
                        } else {
                            TextEditor.moveCaretLeftEdge(editor, this.qDown, -511321233);
                        }
                        return true;
                    case 97:
                        if(this.rDown) {
                            editor.moveWordEnd(this.qDown, 1646364442);
                        } else {
                            editor.moveCaretRight(this.qDown, (byte)15);
                        }
                        return true;
                    case 98:
                        if(this.rDown) {
                            editor.clampScrollYAlt(981112356);
                        } else {
                            editor.moveCaretEnd(this.qDown, 336521202);
                        }
                        return true;
                    case 99:
                        if(this.rDown) {
                            editor.clampScroll((byte)-92);
                        } else {
                            editor.moveCaretDownAlt(this.qDown, -1619352104);
                        }
                        return true;
                    case 101:
                        if(this.rDown) {
                            editor.handleCaretMove((byte)53);
                        } else {
                            editor.deleteLine((byte)-127);
                        }
                        return true;
                    case 102:
                        if(this.rDown) {
                            TextEditor.resetSelection(editor, this.qDown, -1766422607);
                        } else {
                            editor.moveCaretToEnd(this.qDown, -1326197810);
                        }
                        return true;
                    case 103:
                        if(this.rDown) {
                            editor.moveCaretEndAlt(this.qDown, -1762153593);
                        } else {
                            editor.moveCaretToLineStart(this.qDown, (short)217);
                        }
                        return true;
                    case 104:
                        if(this.rDown) {
                            TextEditor.scrollToEnd(editor, this.qDown, (byte)1);
                        } else {
                            editor.moveCaretUp(this.qDown, -1940390455);
                        }
                        return true;
                    case 105:
                        if(this.rDown) {
                            TextEditor.moveCaretStart(editor, this.qDown, -1502436027);
                        } else {
                            editor.moveCaretUpAlt(this.qDown, -1865136191);
                        }
                        return true;
                    default:
                        return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * A further instance copy of the same key map and return rules, with no guard parameter.
     */
    boolean handleCommand(int keyCode) {
        if(null == this.target) {
            return false;
        } else {
            TextEditor editor = Actor.getTextEditor(this.target, 823035119);
            if(editor != null && TextEditor.isFocusedStatic(editor, (byte)-34)) {
                switch (keyCode) {
                    case 13:
                        this.releaseTarget((byte)33);
                        return true;
                    case 48:
                        if(this.rDown) {
                            editor.resetCaret((short)31495);
                        }
                        return true;
                    case 65:
                        if(this.rDown) {
                            editor.pasteFromClipboard(LockedSlot.getClipboard(-2035776463), -180208786);
                        }
                        return true;
                    case 66:
                        if(this.rDown) {
                            TextEditor.copyLineSelection(editor, LockedSlot.getClipboard(-2035776463), (byte)29);
                        }
                        return true;
                    case 67:
                        if(this.rDown) {
                            editor.pasteText(LockedSlot.getClipboard(-2035776463), (byte)0);
                        }
                        return true;
                    // As in the other copies, a zero line height or qDown combined with
                    // canMoveRight types a line feed; otherwise the field content is submitted and
                    // the target released.
                    case 84:
                        if(editor.getLineHeight((byte)-86) == 0) {
                            TextEditor.typeChar(editor, (char)10, -467246062);
                        } else if(this.qDown && TextEditor.canMoveRight(editor, (byte)90)) {
                            TextEditor.typeChar(editor, (char)10, -1703434166);
                        } else {
                            ScriptRunner scriptRunner = this.target.getScriptRunner(-368787182);
                            Request request = new Request();
                            request.setSourceInternal(this.target, -1129389467);
                            request.setArgumentsChecked(scriptRunner.objectStatics, 2032691039);
                            Dispatcher.getScene(-8529066).dispatch(request);
                            this.releaseTarget((byte)-14);
                        }
                        return true;
                    case 85:
                        if(this.rDown) {
                            TextEditor.deleteAtCaretStatic(editor, (byte)-87);
                        } else {
                            TextEditor.deleteLineForward(editor, 1784463835);
                        }
                        return true;
                    case 96:
                        if(this.rDown) {
                            editor.moveCaretAlt(this.qDown, 777241267);
                        } else {
                            TextEditor.moveCaretLeftEdge(editor, this.qDown, -715594275);
                        }
                        return true;
                    case 97:
                        if(this.rDown) {
                            editor.moveWordEnd(this.qDown, 2107290436);
                        } else {
                            editor.moveCaretRight(this.qDown, (byte)15);
                        }
                        return true;
                    case 98:
                        if(this.rDown) {
                            editor.clampScrollYAlt(-645398162);
                        } else {
                            editor.moveCaretEnd(this.qDown, 1563086063);
                        }
                        return true;
                    case 99:
                        if(this.rDown) {
                            editor.clampScroll((byte)-59);
                        } else {
                            editor.moveCaretDownAlt(this.qDown, -1713540240);
                        }
                        return true;
                    case 101:
                        if(this.rDown) {
                            editor.handleCaretMove((byte)118);
                        } else {
                            editor.deleteLine((byte)31);
                        }
                        return true;
                    case 102:
                        if(this.rDown) {
                            TextEditor.resetSelection(editor, this.qDown, -1755722592);
                        } else {
                            editor.moveCaretToEnd(this.qDown, -1326197810);
                        }
                        return true;
                    case 103:
                        if(this.rDown) {
                            editor.moveCaretEndAlt(this.qDown, -2025075888);
                        } else {
                            editor.moveCaretToLineStart(this.qDown, (short)217);
                        }
                        return true;
                    case 104:
                        if(this.rDown) {
                            TextEditor.scrollToEnd(editor, this.qDown, (byte)1);
                        } else {
                            editor.moveCaretUp(this.qDown, -1940390455);
                        }
                        return true;
                    case 105:
                        if(this.rDown) {
                            TextEditor.moveCaretStart(editor, this.qDown, -997129420);
                        } else {
                            editor.moveCaretUpAlt(this.qDown, -2037670194);
                        }
                        return true;
                    default:
                        return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * The key map that the key-press listeners actually call. A focused editor of the attached
     * actor receives the action for the code, and the method returns true for every mapped code.
     * It returns false for unmapped codes, an unfocused editor, a missing editor or no target. A
     * guard of -1550821951 throws IllegalStateException on many paths.
     */
    boolean handleKeyCommand(int keyCode, int guard) {
        try {
            if(null == this.target) {
                if(guard == -1550821951) {
                    throw new IllegalStateException();
                }
                return false;
            }

            // Unlike the other copies, the editor's existence and its focus are tested in separate
            // steps. An unfocused editor falls through to the shared false at the end.
            TextEditor editor = Actor.getTextEditor(this.target, 1182590339);
            if(editor != null) {
                if(guard == -1550821951) {
                    throw new IllegalStateException();
                }

                if(TextEditor.isFocusedStatic(editor, (byte)43)) {
                    switch (keyCode) {
                        case 13:
                            this.releaseTarget((byte)-8);
                            return true;
                        case 48:
                            if(this.rDown) {
                                editor.resetCaret((short)26786);
                            }
                            return true;
                        case 65:
                            if(this.rDown) {
                                if(guard == -1550821951) {
                                    throw new IllegalStateException();
                                }

                                editor.pasteFromClipboard(LockedSlot.getClipboard(-2035776463), 1205793005);
                            }
                            return true;
                        case 66:
                            if(this.rDown) {
                                TextEditor.copyLineSelection(editor, LockedSlot.getClipboard(-2035776463), (byte)29);
                            }
                            return true;
                        case 67:
                            if(this.rDown) {
                                editor.pasteText(LockedSlot.getClipboard(-2035776463), (byte)-10);
                            }
                            return true;
                        // Code 84 checks line height first. With a zero height it types a line
                        // feed and nothing is submitted.
                        case 84:
                            if(editor.getLineHeight((byte)-71) == 0) {
                                if(guard == -1550821951) {
                                    throw new IllegalStateException();
                                }

                                TextEditor.typeChar(editor, (char)10, 951019799);
                            } else {
                                // When qDown is held and canMoveRight allows it, a line feed is
                                // typed and the method returns immediately. If canMoveRight
                                // refuses, control falls through to the submit path below.
                                if(this.qDown) {
                                    if(guard == -1550821951) {
                                        throw new IllegalStateException();
                                    }

                                    if(TextEditor.canMoveRight(editor, (byte)-96)) {
                                        TextEditor.typeChar(editor, (char)10, -483175566);
                                        return true;
                                    }
                                }

                                // Submitting uses the runner's objectStatics, not its objectStack.
                                // The target is released only after the dispatch, because the
                                // request takes this.target as its source.
                                ScriptRunner scriptRunner = this.target.getScriptRunner(-368787182);
                                Request request = new Request();
                                request.setSourceInternal(this.target, -1839560689);
                                request.setArgumentsChecked(scriptRunner.objectStatics, 1609060865);
                                Dispatcher.getScene(469509553).dispatch(request);
                                this.releaseTarget((byte)-68);
                            }
                            return true;
                        case 85:
                            if(this.rDown) {
                                if(guard == -1550821951) {
                                    throw new IllegalStateException();
                                }

                                TextEditor.deleteAtCaretStatic(editor, (byte)-111);
                            } else {
                                TextEditor.deleteLineForward(editor, 1634757614);
                            }
                            return true;
                        case 96:
                            if(this.rDown) {
                                editor.moveCaretAlt(this.qDown, 777241267);
                            } else {
                                TextEditor.moveCaretLeftEdge(editor, this.qDown, 231782525);
                            }
                            return true;
                        case 97:
                            if(this.rDown) {
                                editor.moveWordEnd(this.qDown, 1512606011);
                            } else {
                                editor.moveCaretRight(this.qDown, (byte)15);
                            }
                            return true;
                        case 98:
                            if(this.rDown) {
                                if(guard == -1550821951) {
                                    throw new IllegalStateException();
                                }

                                editor.clampScrollYAlt(-1661045649);
                            } else {
                                editor.moveCaretEnd(this.qDown, 401983710);
                            }
                            return true;
                        case 99:
                            if(this.rDown) {
                                editor.clampScroll((byte)-126);
                            } else {
                                editor.moveCaretDownAlt(this.qDown, -506165677);
                            }
                            return true;
                        case 101:
                            if(this.rDown) {
                                if(guard == -1550821951) {
                                    throw new IllegalStateException();
                                }

                                editor.handleCaretMove((byte)14);
                            } else {
                                editor.deleteLine((byte)41);
                            }
                            return true;
                        case 102:
                            if(this.rDown) {
                                if(guard == -1550821951) {
                                    throw new IllegalStateException();
                                }

                                TextEditor.resetSelection(editor, this.qDown, 709781225);
                            } else {
                                editor.moveCaretToEnd(this.qDown, -1326197810);
                            }
                            return true;
                        case 103:
                            if(this.rDown) {
                                if(guard == -1550821951) {
                                    throw new IllegalStateException();
                                }

                                editor.moveCaretEndAlt(this.qDown, -1305928075);
                            } else {
                                editor.moveCaretToLineStart(this.qDown, (short)217);
                            }
                            return true;
                        case 104:
                            if(this.rDown) {
                                if(guard == -1550821951) {
                                    throw new IllegalStateException();
                                }

                                TextEditor.scrollToEnd(editor, this.qDown, (byte)1);
                            } else {
                                editor.moveCaretUp(this.qDown, -1940390455);
                            }
                            return true;
                        case 105:
                            if(this.rDown) {
                                if(guard == -1550821951) {
                                    throw new IllegalStateException();
                                }

                                TextEditor.moveCaretStart(editor, this.qDown, -1439428075);
                            } else {
                                editor.moveCaretUpAlt(this.qDown, -1191926177);
                            }
                            return true;
                        // Codes outside the map return false, so the listener neither invalidates
                        // the actor nor treats the key as an edit.
                        default:
                            return false;
                    }
                }

                if(guard == -1550821951) {
                    throw new IllegalStateException();
                }
            }

            // Reached with a non-null editor that is not focused, and with no editor at all.
            return false;
        } catch (RuntimeException e) {
            throw NodeFactory.<RuntimeException>wrapError(e, "ko.au(" + ')');
        }
    }

    /**
     * Key-release handler. Releasing 81 or 82 clears qDown or rDown, and every code returns false,
     * so releases are never reported as consumed.
     */
    @Override
    public boolean isValidOpcode(int keyCode) {
        switch(keyCode) {
            case 81:
                this.qDown = false;
                return false;
            case 82:
                this.rDown = false;
                return false;
            default:
                return false;
        }
    }

    /**
     * Key-release variant identical to isValidOpcode: it clears the matching held-key flag and
     * always returns false.
     */
    @Override
    public boolean isValidId(int keyCode) {
        switch(keyCode) {
            case 81:
                this.qDown = false;
                return false;
            case 82:
                this.rDown = false;
                return false;
            default:
                return false;
        }
    }

    /**
     * Key-release variant identical to isValidOpcode: it clears the matching held-key flag and
     * always returns false.
     */
    @Override
    public boolean isValidIndex(int keyCode) {
        switch(keyCode) {
            case 81:
                this.qDown = false;
                return false;
            case 82:
                this.rDown = false;
                return false;
            default:
                return false;
        }
    }

    /**
     * Key-release variant that wraps runtime failures with its tag. It clears the matching flag
     * and always returns false; the guard is not read.
     */
    @Override
    public boolean isValidSlot(int keyCode, byte guard) {
        try {
            switch(keyCode) {
                case 81:
                    this.qDown = false;
                    return false;
                case 82:
                    this.rDown = false;
                    return false;
                default:
                    return false;
            }
        } catch (RuntimeException e) {
            throw NodeFactory.<RuntimeException>wrapError(e, "ko.at(" + ')');
        }
    }

    /**
     * Static form of attachTarget, repeating its body against the given input. A non-null actor is
     * attached and a null actor releases the current target.
     */
    public static void attachTargetStatic(KeyboardInput input, Actor actor, int guard) {
        // a null input fails inside the instance call
        if(input == null) {
            input.attachTarget(actor, guard);
        } else {
            try {
                if(actor != null) {
                    if(guard <= -1724601205) {
                        throw new IllegalStateException();
                    }

                    // Re-attaching the actor already held skips the release. The old actor would
                    // otherwise receive a close request and then be attached again.
                    if(input.target != actor) {
                        if(guard <= -1724601205) {
                            throw new IllegalStateException();
                        }

                        input.releaseTarget((byte)-36);
                        input.target = actor;
                    }

                    ScriptRunner scriptRunner = actor.getScriptRunner(-368787182);
                    if(null != scriptRunner) {
                        if(guard <= -1724601205) {
                            throw new IllegalStateException();
                        }

                        // The open request is sent only when the selection is inactive. A second
                        // attach of the same actor finds the selection already active and
                        // dispatches nothing.
                        if(!scriptRunner.scriptTimer.isSelectionActive((byte)32)) {
                            if(guard <= -1724601205) {
                                throw new IllegalStateException();
                            }

                            if(null != scriptRunner.objectStack) {
                                if(guard <= -1724601205) {
                                    throw new IllegalStateException();
                                }

                                Request request = new Request();
                                request.setSourceInternal(actor, -1800971480);
                                request.setArgumentsChecked(scriptRunner.objectStack, -424248713);
                                Dispatcher.getScene(123397714).dispatch(request);
                            }
                        }

                        // The selection is marked active whether or not an objectStack existed.
                        // The next release will therefore deactivate it and check for a close
                        // request.
                        TextEditor.setSelectionActive(scriptRunner.scriptTimer, true, 2044508467);
                    }
                } else {
                    input.releaseTarget((byte)87);
                }

            } catch (RuntimeException e) {
                throw NodeFactory.<RuntimeException>wrapError(e, "ko.ar(" + ')');
            }
        }
    }

    /**
     * Key-press handler with the same behaviour as isValidRange but no guard or error wrapping.
     * Accepted 81 and 82 set the held-key flags, other accepted codes run handleKeyCommand and
     * invalidate the actor on success, and the binding decides the return value.
     */
    @Override
    public boolean isValidCount(int keyCode) {
        if(null == this.target) {
            return false;
        } else {
            TextFieldKeyFilter binding = this.target.getBinding(-922285189);
            if(binding == null) {
                return false;
            } else {
                if(TextFieldKeyFilter.acceptsKey(binding, keyCode, (byte)14)) {
                    switch (keyCode) {
                        case 81:
                            this.qDown = true;
                            break;
                        case 82:
                            this.rDown = true;
                            break;
                        default:
                            if(handleKeyCommand(keyCode, -1230563002)) {
                                ActorUpdater.invalidate(this.target, -1698604857);
                            }
                    }
                }

                return binding.handlesKey(keyCode, -1878591759);
            }
        }
    }

    /**
     * Installs actor as the target. A different current target is released first, which sends its
     * close request, and then replaced. If the new actor's script runner has an inactive
     * selection, an open request with its objectStack is dispatched before the selection is set
     * active. A null actor just releases the current target. A guard at or below -1724601205
     * throws IllegalStateException.
     */
    public void attachTarget(Actor actor, int guard) {
        try {
            if(actor != null) {
                if(guard <= -1724601205) {
                    throw new IllegalStateException();
                }

                // Comparing by reference means the same actor attached twice keeps its state. A
                // different actor always causes the previous one to be released.
                if(this.target != actor) {
                    if(guard <= -1724601205) {
                        throw new IllegalStateException();
                    }

                    // Releasing before assigning makes the old actor's close request go out before
                    // the new actor's open request below.
                    this.releaseTarget((byte)-36);
                    this.target = actor;
                }

                // An actor without a script runner is still attached and receives keys, but no
                // request is sent and no selection changes.
                ScriptRunner scriptRunner = actor.getScriptRunner(-368787182);
                if(null != scriptRunner) {
                    if(guard <= -1724601205) {
                        throw new IllegalStateException();
                    }

                    if(!scriptRunner.scriptTimer.isSelectionActive((byte)32)) {
                        if(guard <= -1724601205) {
                            throw new IllegalStateException();
                        }

                        // The open request here carries scriptRunner.objectStack, as setTarget
                        // and attachTargetStatic send.
                        if(null != scriptRunner.objectStack) {
                            if(guard <= -1724601205) {
                                throw new IllegalStateException();
                            }

                            Request request = new Request();
                            request.setSourceInternal(actor, -1800971480);
                            request.setArgumentsChecked(scriptRunner.objectStack, -424248713);
                            Dispatcher.getScene(123397714).dispatch(request);
                        }
                    }

                    TextEditor.setSelectionActive(scriptRunner.scriptTimer, true, 2044508467);
                }
            } else {
                // Passing null is the way to detach through this method. It behaves exactly like a
                // direct releaseTarget call.
                this.releaseTarget((byte)87);
            }

        } catch (RuntimeException e) {
            throw NodeFactory.<RuntimeException>wrapError(e, "ko.ar(" + ')');
        }
    }

    /**
     * Key-press handler with the same behaviour as isValidCount. Accepted modifier codes set
     * flags, other accepted codes go through handleKeyCommand with actor invalidation on success,
     * and binding.handlesKey gives the result.
     */
    @Override
    public boolean isValidLength(int keyCode) {
        if(null == target) {
            return false;
        } else {
            TextFieldKeyFilter binding = this.target.getBinding(-1348715725);
            if(binding == null) {
                return false;
            } else {
                if(TextFieldKeyFilter.acceptsKey(binding, keyCode, (byte)14)) {
                    switch (keyCode) {
                        case 81:
                            this.qDown = true;
                            break;
                        case 82:
                            this.rDown = true;
                            break;
                        default:
                            if(handleKeyCommand(keyCode, 1560975482)) {
                                ActorUpdater.invalidate(this.target, -2038107571);
                            }
                    }
                }

                return binding.handlesKey(keyCode, -2000156758);
            }
        }
    }

    /**
     * Key-press handler with the same behaviour as isValidCount. Accepted modifier codes set
     * flags, other accepted codes go through handleKeyCommand with actor invalidation on success,
     * and binding.handlesKey gives the result.
     */
    @Override
    public boolean isValidKey(int keyCode) {
        if(null == this.target) {
            return false;
        } else {
            TextFieldKeyFilter binding = this.target.getBinding(-650539683);
            if(binding == null) {
                return false;
            } else {
                if(TextFieldKeyFilter.acceptsKey(binding, keyCode, (byte)14)) {
                    switch (keyCode) {
                        case 81:
                            this.qDown = true;
                            break;
                        case 82:
                            this.rDown = true;
                            break;
                        default:
                            if(handleKeyCommand(keyCode, -1117042253)) {
                                ActorUpdater.invalidate(this.target, -941704051);
                            }
                    }
                }

                return binding.handlesKey(keyCode, -1840353307);
            }
        }
    }

    /**
     * Static release of the given input's target, with the same order as releaseTarget: save the
     * actor, clear the target, send a close request only for an active selection with an
     * objectStack, then deactivate the selection.
     */
    public static void releaseTargetStatic(KeyboardInput input) {
        if(input.target == null) {
            return;
        }

        ScriptRunner scriptRunner = input.target.getScriptRunner(-368787182);
        Actor previous = input.target;
        input.target = null;
        if(scriptRunner == null) {
            return;
        }

        if(scriptRunner.scriptTimer.isSelectionActive((byte)61) && scriptRunner.objectStack != null) {
            Request request = new Request();
            request.setSourceInternal(previous, -2017029288);
            request.setArgumentsChecked(scriptRunner.objectStack, -343776487);
            Dispatcher.getScene(813265357).dispatch(request);
        }

        TextEditor.setSelectionActive(scriptRunner.scriptTimer, false, 1672285080);
    }

    /**
     * Returns the attached actor, or null when none is attached. The guard is not read.
     */
    public Actor getTarget(int guard) {
        try {
            return this.target;
        } catch (RuntimeException e) {
            throw NodeFactory.<RuntimeException>wrapError(e, "ko.as(" + ')');
        }
    }

    /**
     * Character-typed handler. A character needs an attached target, must pass
     * PathInterpolator.isValidChar and needs a focused editor and a binding. It is typed only when
     * the binding accepts it, and the actor is invalidated only when typeChar reports success. The
     * return value comes from consumesChar even if nothing was typed.
     */
    @Override
    public boolean isCharAccepted(char character) {
        if(null == this.target) {
            return false;
        }

        // Characters that fail isValidChar are rejected before the editor is looked up, so they
        // never reach the binding.
        if(!PathInterpolator.isValidChar(character,(short) -21086)) {
            return false;
        }

        TextEditor editor = Actor.getTextEditor(this.target, -676506938);
        if(editor != null && TextEditor.isFocusedStatic(editor, (byte)38)) {
            TextFieldKeyFilter binding = this.target.getBinding(-623221342);
            if(binding == null) {
                return false;
            } else {
                // The && short-circuits, so typeChar is not called for a character the binding
                // refuses.
                if(binding.acceptsChar(character, -975053530) && TextEditor.typeChar(editor, character, -185179046)) {
                    ActorUpdater.invalidate(this.target, -1923189393);
                }

                // A character can be consumed without being typed. For example, the binding may
                // refuse to insert it yet still claim it.
                return TextFieldKeyFilter.consumesChar(binding, character, -1094813850);
            }
        } else {
            return false;
        }
    }

    /**
     * Character handler with exactly the same checks and results as isCharAccepted. Despite the
     * name, it returns true when the binding consumes the character.
     */
    @Override
    public boolean isCharRejected(char character) {
        if(this.target == null) {
            return false;
        } else {
            if(!PathInterpolator.isValidChar(character,(short) -13780)) {
                return false;
            }

            TextEditor editor = Actor.getTextEditor(this.target, -1617932628);
            if(editor != null && TextEditor.isFocusedStatic(editor, (byte)-75)) {
                TextFieldKeyFilter binding = this.target.getBinding(504368235);
                if(binding == null) {
                    return false;
                } else {
                    if(binding.acceptsChar(character, -975053530) && TextEditor.typeChar(editor, character, 1056856091)) {
                        ActorUpdater.invalidate(this.target, -2124164965);
                    }

                    return TextFieldKeyFilter.consumesChar(binding, character, 1300853906);
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Guarded variant of the character handler with the same steps as isCharAccepted. A guard at
     * or below 145230843 throws IllegalStateException on most paths, including the no-target path.
     */
    @Override
    public boolean matchesChar(char character, int guard) {
        try {
            if(this.target == null) {
                if(guard <= 145230843) {
                    throw new IllegalStateException();
                } else {
                    return false;
                }
            } else if(!PathInterpolator.isValidChar(character,(short) -14503)) {
                return false;
            } else {
                TextEditor editor = Actor.getTextEditor(this.target, -735762810);
                if(editor != null) {
                    if(guard <= 145230843) {
                        throw new IllegalStateException();
                    }

                    if(TextEditor.isFocusedStatic(editor, (byte)-42)) {
                        TextFieldKeyFilter binding = this.target.getBinding(234749286);
                        if(binding == null) {
                            return false;
                        } else {
                            // Here typeChar runs in a nested if, only after the binding accepts
                            // the character. The actor is invalidated only when typeChar returns
                            // true.
                            if(binding.acceptsChar(character, -975053530)) {
                                if(guard <= 145230843) {
                                    throw new IllegalStateException();
                                }

                                if(TextEditor.typeChar(editor, character, 1782338908)) {
                                    ActorUpdater.invalidate(this.target, -1070493870);
                                }
                            }

                            return TextFieldKeyFilter.consumesChar(binding, character, 2071506574);
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        } catch (RuntimeException e) {
            throw NodeFactory.<RuntimeException>wrapError(e, "ko.ag(" + ')');
        }
    }

    /**
     * Unguarded attach with the same order as attachTarget. It releases a different previous
     * target, sends an open request for an inactive selection with an objectStack, then activates
     * the selection. A null actor releases the current target.
     */
    public void setTarget(Actor actor) {
        if (actor != null) {
            if(this.target != actor) {
                this.releaseTarget((byte)52);
                this.target = actor;
            }

            ScriptRunner scriptRunner = actor.getScriptRunner(-368787182);
            if(null != scriptRunner) {
                if(!scriptRunner.scriptTimer.isSelectionActive((byte)93) && null != scriptRunner.objectStack) {
                    Request request = new Request();
                    request.setSourceInternal(actor, -1841049064);
                    request.setArgumentsChecked(scriptRunner.objectStack, 1492025030);
                    Dispatcher.getScene(-108823825).dispatch(request);
                }

                TextEditor.setSelectionActive(scriptRunner.scriptTimer, true, 1353066811);
            }
        } else {
            this.releaseTarget((byte)-51);
        }

    }

    /**
     * Starts, restarts or keeps an animation sequence on the entity's player. Asking for the
     * sequence already playing restarts it according to the sequence's precedenceAnimating mode
     * instead of replacing it. A new sequence is refused while a running one has a higher scaled
     * animSpeed. Otherwise the new id is installed with frames reset, pauseTicks set from delay
     * and sequenceMoveCount set from pathLength. A guard other than 1658569677 throws or returns
     * on most paths.
     */
    static void updateSelection(PlayerEntity listener, int sequenceId, int delay, int guard) {
        try {
            // current is read before any decision. It is dereferenced only when the ids match and
            // differ from -1, or when a sequence is already playing.
            SequenceDef current = listener.sequencePlayer.getSequenceSafe(-1166559911);
            if(sequenceId == SequencePlayback.getSequenceIdStatic(listener.sequencePlayer, (byte)9)) {
                if(guard != 1658569677) {
                    throw new IllegalStateException();
                }

                if(-1 != sequenceId) {
                    if(guard != 1658569677) {
                        throw new IllegalStateException();
                    }

                    // The mode is the definition's precedenceAnimating field multiplied by a fixed
                    // constant. Only results 1 and 2 act; any other mode keeps the sequence
                    // running untouched.
                    int mode = -1298759387 * current.precedenceAnimating;
                    // Mode 1 restarts the frames and re-applies the delay, so requesting the same
                    // sequence again replays it from the start.
                    if(1 == mode) {
                        SequencePlayback.resetFrames(listener.sequencePlayer, 622597995);
                        listener.pauseTicks = delay * -1681244393;
                    }

                    // Mode 2 resets only the tick counter. Frames and pauseTicks are not reset.
                    if(2 == mode) {
                        if(guard != 1658569677) {
                            return;
                        }

                        SequencePlayback.resetTicks(listener.sequencePlayer, 676952571);
                    }

                    // Every same-id request that is not -1 ends here, so it never reaches
                    // setSequence below.
                    return;
                }
            }

            // An id of -1 skips the priority comparison entirely and always reaches setSequence.
            if(-1 != sequenceId) {
                if(guard != 1658569677) {
                    throw new IllegalStateException();
                }

                // The comparison only applies while a sequence is playing. With nothing playing,
                // any id is installed directly.
                if(SequencePlayback.hasSequenceStatic(listener.sequencePlayer, -2140447844)) {
                    if(guard != 1658569677) {
                        return;
                    }

                    // a running sequence of higher priority is kept
                    if(SequenceDef.getSequence(sequenceId).animSpeed * 846153173 < current.animSpeed * 846153173) {
                        return;
                    }

                    if(guard != 1658569677) {
                        throw new IllegalStateException();
                    }
                }
            }

            // Installing the sequence, resetting frames and setting pauseTicks go together.
            // sequenceMoveCount is captured from the entity's current pathLength at this moment.
            SequencePlayback.setSequence(listener.sequencePlayer, sequenceId, 769198570);
            SequencePlayback.resetFrames(listener.sequencePlayer, 622597995);
            listener.pauseTicks = -1681244393 * delay;
            listener.sequenceMoveCount = listener.pathLength * -1574153071;
        } catch (RuntimeException e) {
            throw NodeFactory.<RuntimeException>wrapError(e, "ko.iy(" + ')');
        }
    }

    /**
     * Walks client.layouts from first() and calls unlinkSelf on each layout. A guard of
     * -1064524085 throws IllegalStateException on the first layout; with an empty list the loop
     * body never runs.
     */
    public static void clearListeners(int guard) {
        try {
            for(Layout layout = (Layout)client.layouts.first(); layout != null; layout = (Layout)client.layouts.next()) {
                if(guard == -1064524085) {
                    throw new IllegalStateException();
                }

                layout.unlinkSelf();
            }

        } catch (RuntimeException e) {
            throw NodeFactory.<RuntimeException>wrapError(e, "ko.ju(" + ')');
        }
    }

    /**
     * Writes itemId and quantity into one slot of the container with the given id. The container
     * is created and registered if absent, and its parallel arrays grow when slot is past their
     * end. Growth copies existing entries and fills every new slot before the target with id -1
     * and quantity 0.
     */
    static void storeValue(int containerId, int slot, int itemId, int quantity, int guard) {
        try {
            // Containers live in the shared ClientItemContainer.containers table keyed by id. A
            // new one is stored under (long) containerId so later calls find it again.
            ClientItemContainer holder = (ClientItemContainer)ClientItemContainer.containers.get(containerId);
            if(holder == null) {
                if(guard == 507469084) {
                    throw new IllegalStateException();
                }

                holder = new ClientItemContainer();
                ClientItemContainer.containers.putNode(holder, (long) containerId);
            }

            int index;
            // Both arrays are resized to exactly slot + 1. For example, with length 3 and slot 5,
            // indexes 0 to 2 are copied, 3 and 4 become -1 and 0, and index 5 receives the new
            // item. itemQuantities is assumed to be at least as long as itemIds.
            if(holder.itemIds.length <= slot) {
                int[] newIds = new int[slot + 1];
                int[] newQuantities = new int[slot + 1];

                for(index = 0; index < holder.itemIds.length; ++index) {
                    if(guard == 507469084) {
                        return;
                    }

                    newIds[index] = holder.itemIds[index];
                    newQuantities[index] = holder.itemQuantities[index];
                }

                // Gap slots are marked with id -1 and quantity 0. A gap is never left at Java's
                // default of 0 for the id.
                for(index = holder.itemIds.length; index < slot; ++index) {
                    if(guard == 507469084) {
                        return;
                    }

                    newIds[index] = -1;
                    newQuantities[index] = 0;
                }

                holder.itemIds = newIds;
                holder.itemQuantities = newQuantities;
            }

            // A negative slot skips the growth step and fails here with an index exception. The
            // catch then wraps it.
            holder.itemIds[slot] = itemId;
            holder.itemQuantities[slot] = quantity;

        } catch (RuntimeException e) {
            throw NodeFactory.<RuntimeException>wrapError(e, "ko.aj(" + ')');
        }
    }

    /**
     * Always returns false, whatever the flag.
     */
    @Override
    public boolean matchesBoolean(boolean flag) {
        return false;
    }

    /**
     * Always returns false; the guard is not read.
     */
    @Override
    public boolean matchesFlag(boolean flag, int guard) {
        try {
            return false;
        } catch (RuntimeException e) {
            throw NodeFactory.<RuntimeException>wrapError(e, "ko.aj(" + ')');
        }
    }

    /**
     * Returns the attached actor, or null when none is attached.
     */
    public Actor getTarget2() {
        return this.target;
    }

    /**
     * Returns the attached actor, or null when none is attached.
     */
    public Actor currentTarget() {
        return this.target;
    }

    /**
     * Zeroes both base and current values in VarpTable. applyConfig reads current values from that
     * table, so nothing is re-applied until it is called again.
     */
    public static void resetTables(int guard) {
        try {
            Arrays.fill(VarpTable.baseValues, 0);
            Arrays.fill(VarpTable.values, 0);
        } catch (RuntimeException e) {
            throw NodeFactory.<RuntimeException>wrapError(e, "ko.aj(" + ')');
        }
    }

    /**
     * A new instance starts with both held-key flags cleared and no target, so every handler
     * returns false until an actor is attached.
     */
    public KeyboardInput() {
        this.rDown = false;
        this.qDown = false;
    }
}
