/**
 * Static helpers used while loading. One reads a scaled offset from a map element definition. One
 * copies the state saved on an NPC's source record back onto the NPC. clearCaches resets a long
 * list of shared caches, then releases or shuts down each shared store, loader and target that is
 * present. The constructor always throws an Error, so the class cannot be instantiated.
 */
public class PageLoader extends CanvasRefresher {
   static final int BUFFER_SIZE = 512;
   /**
    * Throws on every call, so neither a direct new nor a subclass constructor can succeed.
    */
   PageLoader() throws Throwable {
      throw new Error();
   }

   /**
    * Returns the stored field passed through a fixed multiplier, not the raw value.
    */
   public static int getOffsetY(MapElementDefinition def) {
      return -1658607252 * def.offsetY;
   }

   /**
    * Copies seventeen values from target.source onto target, each through its own multiplier; the
    * byte argument is unused. Source fields do not pair by name: baseFrame comes from source.posX,
    * and posX comes from source.moveTimer. A change must keep each pairing and its multiplier
    * together. A null source makes the first line throw, and the exception is wrapped.
    */
   static void copyState(Npc target, byte b) {
      try {
         target.baseFrame = -1950812749 * target.source.posX;
         target.frameCount = 1210823233 * target.source.savedFrameCount;
         target.turnSpeed = 180868139 * target.source.facing;
         target.posX = 1061642031 * target.source.moveTimer;
         target.posY = target.source.attackDelay * 1316860929;
         target.targetX = target.source.idleTimer * 1393368793;
         target.targetY = 1527802189 * target.source.maxHealth;
         target.stepDelay = target.source.walkSpeed * -2040063797;
         target.health = target.source.runSpeed * 1374580407;
         target.maxHealth = -304431109 * target.source.pathIndex;
         target.walkSpeed = target.source.savedWalkSpeed * 18292289;
         target.runSpeed = target.source.savedRunSpeed * -1142148131;
         target.facing = -1364746717 * target.source.savedFacing;
         target.moveTimer = target.source.savedMoveTimer * -1835908341;
         target.attackDelay = 434489125 * target.source.savedAttackDelay;
         target.idleTimer = 1405290707 * target.source.savedIdleTimer;
         target.pathIndex = target.source.savedPathIndex * 1881102737;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "vl.ly(" + ')');
      }
   }

   /**
    * The reset calls run unconditionally and in this fixed order. For the release steps that
    * follow, b must be 2.
    */
   static final void clearCaches(byte b) {
      try {
         Holder.warmUp(-358192125);
         TextEditor.clearText(-1214939338);
         TrackBinding.resetAll(-359914663);
         DbRowDefinition.cache.reset();
         CacheFlusher.flushModelCache(-527631063);
         ArchiveId.clearIds((byte)-28);
         AnimationDefs.loadAll((byte)30);
         ModelCache.cache.reset();
         HealthBarDefinition.modelCache.reset();
         HealthBarDefinition.animCache.reset();
         ObjectDefinition5.definitionCache.reset();
         ObjectDefinition5.modelCache.reset();
         ObjectDefinition5.textureCache.reset();
         GroupFlags.cache.reset();
         KitDefinition.cache.reset();
         DataSet.clearAll((byte)-119);
         GameFlags.flagsA.reset();
         GameFlags.flagsB.reset();
         GameFlags.flagsC.reset();
         GameFlags.flagsD.reset();
         InterfaceLoader.resetShared(818785204);
         HintCache.cache.reset();
         NpcDefinition.cacheA.reset();
         NpcDefinition.cacheB.reset();
         SkeletonBone.clearCaches(-2115448144);
         ScriptValue.cache.reset();
         SequenceDef.sequenceCache.reset();
         SequenceDef.frameSetCache.reset();
         SequenceDef.frameCache.reset();
         SpotAnimationDefinition.objectCache.reset();
         SpotAnimationDefinition.modelCache.reset();
         StructComposition.cache.reset();
         SpriteSize.initCache((byte)77);
         TypeFourEffect.clearCache((short)-7439);
         // With b other than 2, each guarded object that is present throws IllegalStateException.
         // The catch wraps that exception and aborts the remaining steps.
         if(null != ObjectLookup.lookupCache) {
            if(b != 2) {
               throw new IllegalStateException();
            }

            ObjectLookup.lookupCache.release(815780932);
         }

         if(null != FriendManager.ui) {
            if(b != 2) {
               throw new IllegalStateException();
            }

            FriendManager.ui.release(998768264);
         }

         HashPool.cache.reset();
         VarClientStore.flushPending(277343030);
         CachePathResolver.resetPaths(413794857);
         OffsetX.cache.reset();
         RestClientOwner.reset((byte)-25);
         SlotTable.resetSlots(-825469743);
         CacheKeeper.cache.reset();
         ScriptValueCache.cache.reset();
         CacheFlusher.flushRendererCache((byte)65);
         client.nameCache.reset();
         client.auxiliaryCache.reset();
         SongEntry.reset(1519417749);
         if(null != GameEngine.activeDm) {
            if(b != 2) {
               throw new IllegalStateException();
            }

            GameEngine.activeDm.release((byte)20);
         }

         // The target must be a ClosableTarget, or the cast throws ClassCastException.
         if(null != GraphicsEngine.targetHolder.target) {
            if(b != 2) {
               throw new IllegalStateException();
            }

            ((ClosableTarget)GraphicsEngine.targetHolder.target).close((byte)-42);
         }

         ClientScript.cache.reset();
         // Closed with no null check, so activeTarget must already be set when this runs.
         client.activeTarget.close((byte)-85);
         if(null != StoreRef.sharedStore) {
            if(b != 2) {
               throw new IllegalStateException();
            }

            StoreRef.sharedStore.shutdown(-712708221);
         }

         if(null != RestThreadFactory.sharedNetworkBuffer) {
            if(b != 2) {
               throw new IllegalStateException();
            }

            RestThreadFactory.sharedNetworkBuffer.shutdown(-406492156);
         }

         if(null != MapObject.sharedStore) {
            if(b != 2) {
               throw new IllegalStateException();
            }

            MapObject.sharedStore.shutdown(-1842956606);
         }

         if(null != Ticker.sharedStore) {
            if(b != 2) {
               throw new IllegalStateException();
            }

            Ticker.sharedStore.shutdown(1689413839);
         }

         // Unlike most guards, this one returns quietly when b is not 2, skipping every step below
         // without an error.
         if(null != VersionedTask.sharedPool) {
            if(b != 2) {
               return;
            }

            VersionedTask.sharedPool.shutdown(839634496);
         }

         if(null != CacheKeeper.sharedStore) {
            if(b != 2) {
               throw new IllegalStateException();
            }

            CacheKeeper.sharedStore.shutdown(-781408610);
         }

         if(null != Archive.sharedStore) {
            if(b != 2) {
               throw new IllegalStateException();
            }

            Archive.sharedStore.shutdown(-1534811726);
         }

         if(null != client.gridCache) {
            if(b != 2) {
               throw new IllegalStateException();
            }

            client.gridCache.shutdown(3367612);
         }

         if(null != CanvasComponent.sharedStore) {
            if(b != 2) {
               throw new IllegalStateException();
            }

            CanvasComponent.sharedStore.shutdown(631517514);
         }

         if(null != ObjectLookup.sharedStore) {
            if(b != 2) {
               throw new IllegalStateException();
            }

            ObjectLookup.sharedStore.shutdown(1807852470);
         }

         // Another quiet return that skips the rest when b is not 2.
         if(null != SceneMath.cacheRef) {
            if(b != 2) {
               return;
            }

            SceneMath.cacheRef.shutdown(-536888186);
         }

         if(null != PacketWriter2.sharedStore) {
            if(b != 2) {
               throw new IllegalStateException();
            }

            PacketWriter2.sharedStore.shutdown(1503094960);
         }

         if(null != TradeOffer.configCache) {
            if(b != 2) {
               throw new IllegalStateException();
            }

            TradeOffer.configCache.shutdown(-695449085);
         }

         // No b check: the item definition loader is shut down whenever it is present.
         if(null != ClientItemContainer.itemDefLoader) {
            ClientItemContainer.itemDefLoader.shutdown(-1692107341);
         }

         if(null != StoreLink.sharedStore) {
            if(b != 2) {
               throw new IllegalStateException();
            }

            StoreLink.sharedStore.shutdown(-1451566007);
         }

         if(null != AnimationDefs.sharedStore) {
            if(b != 2) {
               throw new IllegalStateException();
            }

            AnimationDefs.sharedStore.shutdown(-198556421);
         }

         if(null != StoreOwner.sharedStore) {
            if(b != 2) {
               throw new IllegalStateException();
            }

            StoreOwner.sharedStore.shutdown(607200157);
         }

         if(null != StoreHandle.sharedStore) {
            if(b != 2) {
               throw new IllegalStateException();
            }

            StoreHandle.sharedStore.shutdown(-89209526);
         }

         // Shut down whenever present, whatever b is; the world view cache below works the same
         // way.
         if(LoaderHolder.sharedLoader != null) {
            LoaderHolder.sharedLoader.shutdown(881425620);
         }

         if(null != WorldViewManager.sharedCache) {
            WorldViewManager.sharedCache.shutdown(-835695304);
         }

         if(null != WorldMapRegion2.sharedLoader) {
            if(b != 2) {
               throw new IllegalStateException();
            }

            WorldMapRegion2.sharedLoader.shutdown(-1855845092);
         }

         // Quiet return when b is not 2; the last store below is then left running.
         if(FriendManager.chatHandler != null) {
            if(b != 2) {
               return;
            }

            FriendManager.chatHandler.shutdown(-1385301117);
         }

         if(null != StoreKeeper.sharedStore) {
            if(b != 2) {
               throw new IllegalStateException();
            }

            StoreKeeper.sharedStore.shutdown(1563413203);
         }

      } catch (RuntimeException e) {
         // Any RuntimeException from the steps above is wrapped with a location label before it
         // propagates.
         throw NodeFactory.wrapError(e, "vl.hi(" + ')');
      }
   }
}
