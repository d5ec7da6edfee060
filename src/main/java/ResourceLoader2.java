/**
 * Tracks whether the files for one path are ready in an archive, moving through three groups in
 * turn: primary, then secondary, then tertiary. Setting a different non-empty path resets the
 * stage and the finished flag and calls advance once at once. Later calls to advance, advanceState
 * or nextState move on as far as readiness allows and return the current stage code. A null path
 * jumps to the final stage and marks the loader finished. The stage is stored scaled and is always
 * read as its product with one fixed multiplier.
 */
public class ResourceLoader2 {

   AbstractArchive archive;
   String path;
   /**
    * This is set only when the last stage passes or the path is null, and every path change clears
    * it.
    */
   boolean finished = false;
   /**
    * Compare the product returned by stateCode or getState, not the raw field. Resetting to 0
    * gives a product of 0, below 33, so the next advance starts again at the primary group.
    */
   int state = 0;
   static final int PREFIX_LIMIT = 100;
   static final int THRESHOLD = 33;

   void setPath(String path) {
      if(null != path && !path.isEmpty()) {
         // The comparison is by identity: an equal string that is a different object counts as new
         // and restarts loading. Null and empty paths are ignored.
         if(this.path == path) {
            return;
         }

         this.path = path;
         this.state = 0;
         this.finished = false;
         this.advance(-2061070840);
      }

   }

   void setName(String path) {
      if(null != path && !path.isEmpty()) {
         if(this.path == path) {
            return;
         }

         this.path = path;
         this.state = 0;
         this.finished = false;
         this.advance(-1809267223);
      }

   }

   public static int nextState(ResourceLoader2 loader) {
      if (loader == null) {
         return loader.stateCode();
      }

      // This runs the same stage steps as advance, on the given loader.
      if (loader.path == null) {
         loader.state = -1289941564;
         loader.finished = true;
      } else {
         if (1096409897 * loader.state < 33) {
            if (!Archive.isFileReady(loader.archive, AssetGroup.primary.name, loader.path, -1488579175)) {
               return 1096409897 * loader.state;
            }

            loader.state = -554529735;
         }

         if (loader.state * 1096409897 == 33) {
            if (loader.archive.hasFile(AssetGroup.secondary.name, loader.path, (short) 23554) && !Archive.isFileReady(loader.archive, AssetGroup.secondary.name, loader.path, -1488579175)) {
               return loader.state * 1096409897;
            }

            loader.state = -1109059470;
         }

         if (66 == loader.state * 1096409897) {
            if (!Archive.isFileReady(loader.archive, loader.path, AssetGroup.tertiary.name, -1488579175)) {
               return loader.state * 1096409897;
            }

            loader.state = -1289941564;
            loader.finished = true;
         }
      }

      return 1096409897 * loader.state;
   }

   public static void setPathOf(ResourceLoader2 loader, String path, int check) {
      if (loader == null) {
         loader.setPathChecked(path, check);
         return;
      }

      try {
         if (null != path) {
            if (check != -1585184984) {
               return;
            }

            if (!path.isEmpty()) {
               if (loader.path == path) {
                  if (check != -1585184984) {
                     throw new IllegalStateException();
                  }

                  return;
               }

               loader.path = path;
               loader.state = 0;
               loader.finished = false;
               loader.advance(-2005696635);
               return;
            }

            if (check != -1585184984) {
               return;
            }
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "vz.ab(" + ')');
      }
   }

   public static int advanceState(ResourceLoader2 loader) {
      // This runs the same stage steps as advance, as a static call on the given loader.
      if(null == loader.path) {
         loader.state = -1289941564;
         loader.finished = true;
      } else {
         if(1096409897 * loader.state < 33) {
            if(!Archive.isFileReady(loader.archive, AssetGroup.primary.name, loader.path, -1488579175)) {
               return 1096409897 * loader.state;
            }

            loader.state = -554529735;
         }

         if(loader.state * 1096409897 == 33) {
            if(loader.archive.hasFile(AssetGroup.secondary.name, loader.path, (short) 8519) && !Archive.isFileReady(loader.archive, AssetGroup.secondary.name, loader.path, -1488579175)) {
               return loader.state * 1096409897;
            }

            loader.state = -1109059470;
         }

         if(66 == loader.state * 1096409897) {
            if(!Archive.isFileReady(loader.archive, loader.path, AssetGroup.tertiary.name, -1488579175)) {
               return loader.state * 1096409897;
            }

            loader.state = -1289941564;
            loader.finished = true;
         }
      }

      return 1096409897 * loader.state;
   }

   public static boolean isReady(Sound sound) {
      if (sound == null) {
         sound.prepare();
      }

      return sound.ready;
   }

   int advance(int check) {
      try {
         if(null == this.path) {
            this.state = -1289941564;
            this.finished = true;
         } else {
            // A product below 33 waits on the primary group. Once that group is ready the stage is
            // advanced, and the checks below run in the same call, so one call can pass several
            // stages.
            if(1096409897 * this.state < 33) {
               if(check >= -1623575290) {
                  throw new IllegalStateException();
               }

               if(!Archive.isFileReady(this.archive, AssetGroup.primary.name, this.path, -1488579175)) {
                  if(check >= -1623575290) {
                     throw new IllegalStateException();
                  }

                  // Returning here leaves the stage unchanged, so the next call retries the same
                  // check.
                  return 1096409897 * this.state;
               }

               this.state = -554529735;
            }

            // The secondary group is waited on only if the archive lists this path in it;
            // otherwise this stage passes at once.
            if(this.state * 1096409897 == 33) {
               if(check >= -1623575290) {
                  throw new IllegalStateException();
               }

               if(this.archive.hasFile(AssetGroup.secondary.name, this.path, (short) 27895)) {
                  if(check >= -1623575290) {
                     throw new IllegalStateException();
                  }

                  if(!Archive.isFileReady(this.archive, AssetGroup.secondary.name, this.path, -1488579175)) {
                     if(check >= -1623575290) {
                        throw new IllegalStateException();
                     }

                     return this.state * 1096409897;
                  }
               }

               this.state = -1109059470;
            }

            if(66 == this.state * 1096409897) {
               if(check >= -1623575290) {
                  throw new IllegalStateException();
               }

               if(!Archive.isFileReady(this.archive, this.path, AssetGroup.tertiary.name, -1488579175)) {
                  return this.state * 1096409897;
               }

               // When the tertiary check succeeds, the loader is marked finished.
               this.state = -1289941564;
               this.finished = true;
            }
         }

         return 1096409897 * this.state;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "vz.at(" + ')');
      }
   }

   boolean checkFinished(int check) {
      try {
         return this.finished;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "vz.ag(" + ')');
      }
   }

   int getState(byte check) {
      try {
         return this.state * 1096409897;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "vz.aj(" + ')');
      }
   }

   void setLabel(String path) {
      if (null != path && !path.isEmpty()) {
         if (this.path != path) {
            this.path = path;
            this.state = 0;
            this.finished = false;
            this.advance(-2125170426);
         }
      }
   }

   /**
    * Only the archive is set here. The path stays null until a setter runs, and advancing before
    * then marks the loader finished.
    */
   ResourceLoader2(AbstractArchive archive) {
      this.archive = archive;
   }

   boolean isFinished() {
      return this.finished;
   }

   int stateCode() {
      return this.state * 1096409897;
   }

   void setPathChecked(String path, int check) {
      try {
         if (null != path) {
            // This acts only when check equals the expected constant; otherwise it returns without
            // touching the path or stage.
            if (check != -1585184984) {
               return;
            }

            if (!path.isEmpty()) {
               if (this.path == path) {
                  if (check != -1585184984) {
                     throw new IllegalStateException();
                  }

                  return;
               }

               this.path = path;
               this.state = 0;
               this.finished = false;
               this.advance(-2005696635);
               return;
            }

            if (check != -1585184984) {
               return;
            }
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "vz.ab(" + ')');
      }

   }
}
